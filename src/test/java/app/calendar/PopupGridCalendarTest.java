/*
 * Robolectric tests for the popup grid date field. Each test builds a mode-three field through
 * Host, opens its dialog, finds the month grid inside and taps day cells. A picked day should
 * update the field text and the script state, record one completion and close the popup. A day
 * before the start date should leave the popup open, and cancelling should keep the earlier date.
 */
package app.calendar;

import static app.calendar.Host.cell;
import static app.calendar.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.TypedValue;

import com.solvavo.api.ui.KonyGridCalendar;
import com.solvavo.api.ui.KonyPopupGridCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The date field that opens the month grid in a popup. */
@RunWith(RobolectricTestRunner.class)
public class PopupGridCalendarTest {

	private final Host host = new Host();
	/**
	 * JUnit creates a new instance for each test method, so every test gets a fresh field and
	 * host.
	 */
	private final KonyPopupGridCalendar field = (KonyPopupGridCalendar) host.layOut(host.make(CalendarWidget2.MODE_THREE));

	@Test
	public void tappedDayInThePopupSetsTheField() {
		field.setDate(1, 10, 2027);
		Dialog popup = Host.open(field);
		KonyGridCalendar grid = Host.find(popup.getWindow().getDecorView(), KonyGridCalendar.class);
		assertTrue(cell(grid, 1, 10).getSelected());
		// the grid draws its title white in popup mode, so the popup is dark
		TypedValue light = new TypedValue();
		popup.getContext().getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true);
		assertEquals(0, light.data);

		tap(cell(grid, 16, 10));
		// Idling the main looper runs any work the tap posted, so the assertions below see its
		// result.
		shadowOf(Looper.getMainLooper()).idle();

		// Month argument 10 shows as 11 in both the text and the script state, so setDate takes
		// months counted from zero.
		assertEquals("16/11/2027", field.getText().toString());
		assertEquals(11.0, host.state.get(LuaKeys.KEY_MONTH));
		assertEquals("16/11/2027", host.state.get(LuaKeys.KEY_DATE_STRING));
		assertEquals(Collections.singletonList(true), host.done);
		assertFalse(popup.isShowing());
		assertEquals(0, host.cancels);
	}

	@Test
	public void startDateAndCancelInThePopup() {
		field.setStartDate(10, 10, 2027);
		field.setDate(14, 10, 2027);
		Dialog popup = Host.open(field);
		KonyGridCalendar grid = Host.find(popup.getWindow().getDecorView(), KonyGridCalendar.class);

		// a disabled day leaves the popup open and the field as it was
		tap(cell(grid, 9, 10));
		assertTrue(popup.isShowing());
		assertTrue(host.done.isEmpty());

		popup.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, host.cancels);
		assertEquals("14/11/2027", field.getText().toString());
	}
}
