/*
 * Exercises the date field made in mode one: picking a date in the platform DatePickerDialog,
 * cancelling it, the picker's opening date and bounds, and clearing by method and by context menu.
 * Each test gets a fresh Host and field, since JUnit makes a new instance per test method. Each
 * test reads what the field reported from the host's state map, done list and cancel count.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.solvavo.api.ui.KonyCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

/** The date field with the platform picker. */
@RunWith(RobolectricTestRunner.class)
public class DateFieldTest {

	private final Host host = new Host();
	/**
	 * Laid out before any test step, so a tap on the field can open its dialog.
	 */
	private final KonyCalendar field = (KonyCalendar) host.layOut(host.make(CalendarWidget2.MODE_ONE));

	private DatePickerDialog open() {
		return (DatePickerDialog) Host.open(field);
	}

	/**
	 * Idling the main looper lets the dismissal's listeners run before the field is opened again.
	 */
	private void close() {
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickedDateIsShownReportedAndDone() {
		// With no date set, the field shows the format pattern itself.
		field.setFormat(CalendarWidget2.DATE_FORMAT);
		assertEquals("dd/MM/yyyy", field.getText().toString());

		DatePickerDialog dialog = open();
		// DatePicker months are 0-based: 10 shows as 11 in the text.
		dialog.updateDate(2027, 10, 14);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("14/11/2027", field.getText().toString());
		// State numbers arrive as doubles, and the month is 1-based.
		assertEquals(14.0, host.state.get(LuaKeys.KEY_DAY));
		assertEquals(11.0, host.state.get(LuaKeys.KEY_MONTH));
		assertEquals(2027.0, host.state.get(LuaKeys.KEY_YEAR));
		assertEquals("dd/MM/yyyy", ((SimpleDateFormat) host.state.get(LuaKeys.KEY_DATE_FORMAT)).toPattern());
		assertEquals("14/11/2027", host.state.get(LuaKeys.KEY_DATE_STRING));
		// Day, month and year, then three zeros.
		assertEquals(Arrays.asList(14.0, 11.0, 2027.0, 0.0, 0.0, 0.0), Host.table(host.state.get(LuaKeys.KEY_DATE_TABLE)));
		assertEquals(Collections.singletonList(true), host.done);
		assertEquals(0, host.cancels);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancellingCallsTheCancelCallbackOnly() {
		// The cancel leaves this date in the field and calls no done listener.
		field.setDate(14, 10, 2027);
		DatePickerDialog dialog = open();
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, host.cancels);
		assertTrue(host.done.isEmpty());
		assertEquals("14/11/2027", field.getText().toString());
		// the field opens again after a cancel
		assertTrue(open() != dialog);
	}

	@Test
	public void pickerOpensOnTheDateWithinStartAndEnd() {
		// With no date set, the picker opens on today.
		DatePicker today = open().getDatePicker();
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR), today.getYear());
		assertEquals(now.get(Calendar.DAY_OF_YEAR), new GregorianCalendar(today.getYear(), today.getMonth(), today.getDayOfMonth()).get(Calendar.DAY_OF_YEAR));
		close();

		field.setStartDate(1, 10, 2027);
		field.setEndDate(30, 10, 2027);
		field.setDate(14, 10, 2027);
		DatePicker picker = open().getDatePicker();
		assertEquals(14, picker.getDayOfMonth());
		assertEquals(10, picker.getMonth());
		// The start date becomes the picker's minimum exactly; the maximum is checked only by day
		// and month.
		assertEquals(new GregorianCalendar(2027, 10, 1).getTimeInMillis(), picker.getMinDate());
		Calendar max = Calendar.getInstance();
		max.setTimeInMillis(picker.getMaxDate());
		assertEquals(30, max.get(Calendar.DAY_OF_MONTH));
		assertEquals(10, max.get(Calendar.MONTH));
		close();

		// an end before the start leaves only the start in force
		field.setEndDate(1, 0, 2027);
		picker = open().getDatePicker();
		assertEquals(new GregorianCalendar(2027, 10, 1).getTimeInMillis(), picker.getMinDate());
		// The maximum is then later than 30 November, so the earlier end is no longer applied.
		assertTrue(picker.getMaxDate() > new GregorianCalendar(2027, 10, 30).getTimeInMillis());
	}

	@Test
	public void clearGoesBackToThePlaceholderOrThePattern() {
		field.setPlaceHolder("Pick a date");
		assertEquals("Pick a date", field.getText().toString());
		field.setFormat("yyyy-MM-dd");
		field.setDate(14, 10, 2027);
		assertEquals("2027-11-14", field.getText().toString());
		field.clear();
		assertEquals("Pick a date", field.getText().toString());
		// After clear, the day reads -1 and the formatted date is empty.
		assertEquals(-1, field.getDay());
		assertEquals("", field.getCalendarDate());

		field.setPlaceHolder(null);
		field.setDate(14, 10, 2027);
		field.clear();
		assertEquals("yyyy-MM-dd", field.getText().toString());

		// the context menu's Clear does the same
		field.setDate(14, 10, 2027);
		ContextMenuBuilder menu = new ContextMenuBuilder(host.activity);
		field.onCreateContextMenu(menu, field, null);
		// Item 0 of the menu the field builds is the one performed here.
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		assertEquals("yyyy-MM-dd", field.getText().toString());
		assertEquals("", field.getCalendarDate());
	}
}
