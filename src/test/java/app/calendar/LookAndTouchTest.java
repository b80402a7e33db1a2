/*
 * Checks how skins, the icon, blur and enabling show on the date field, how a layout skin reaches
 * the grid, and how touches are routed. TouchGate's flag is static, so it would carry into later
 * tests unless reset after each one.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvavo.api.ui.KonyCalendar;
import com.solvavo.api.ui.KonyGridCalendar;
import com.solvavo.api.ui.calendar.DateWidgetDayCell;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Look and layout, and touch routing, of both widgets. */
@RunWith(RobolectricTestRunner.class)
public class LookAndTouchTest {

	private final Host host = new Host();
	private final List<MotionEvent> touches = new ArrayList<MotionEvent>();

	@After
	public void openTheGate() {
		TouchGate.setBlocked(false);
	}

	@Test
	public void fieldSkinsIconBlurAndEnabling() {
		KonyCalendar field = (KonyCalendar) host.layOut(host.make(CalendarWidget2.MODE_ONE));
		// The field sits in a content parent that holds the skin background and the icon.
		ViewGroup content = (ViewGroup) field.getParent();
		assertEquals(Color.BLACK, field.getCurrentTextColor());
		assertNotNull(content.getBackground());
		// the text keeps the larger border width of the two skins around it
		assertEquals(4, ((LinearLayout.LayoutParams) field.getLayoutParams()).leftMargin);
		Drawable offBackground = content.getBackground();
		field.onfocuschange.onFocusChange(field, true);
		assertEquals(Color.BLUE, field.getCurrentTextColor());
		// A skin builds a new drawable on each call, so a focus change swaps the background
		// object.
		assertNotSame(offBackground, content.getBackground());

		assertNotNull(((ImageView) content.getChildAt(1)).getDrawable());
		// With alignment 1, the icon moves to the front once applyIconLayout runs.
		field.setIconAlignment(1);
		field.applyIconLayout();
		assertTrue(content.getChildAt(0) instanceof ImageView);

		// Radius 10 and intensity 50; the overlay alpha is 50 * 255 / 100 = 127.
		field.setBlurOnWidget(10, 50);
		assertNotNull(field.blurEffect);
		field.removeBlurOnWidget();
		assertNull(field.blurEffect);

		field.setViewEnabled(false);
		field.performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void gridLayoutSkinReachesTitleAndBackground() {
		KonyGridCalendar grid = (KonyGridCalendar) host.make(CalendarWidget2.MODE_TWO);
		// Set before layOut, so applyLayout passes it to the title and the rows background.
		grid.setGridLayoutskin(new Skin(Color.LTGRAY, Color.GRAY, 0, Color.RED, 20, 0, null, false));
		host.layOut(grid);
		assertEquals(Color.RED, Host.titleView(grid).getCurrentTextColor());
		assertEquals(Color.LTGRAY, ((ColorDrawable) grid.rowsLayout.getBackground()).getColor());
	}

	@Test
	public void keyFocusedDayCellShowsAsFocused() {
		KonyGridCalendar grid = (KonyGridCalendar) host.layOut(host.make(CalendarWidget2.MODE_TWO));
		grid.setDate(14, 10, 2027);
		DateWidgetDayCell day = Host.cell(grid, 16, 10);
		// Day 16 is in the displayed November, so it can take key focus.
		assertTrue(day.requestFocus());
		assertTrue(day.IsViewFocused());
	}

	@Test
	public void touchGateKeepsTouchesFromTheField() {
		CalendarWidget2 field = host.layOut(host.make(CalendarWidget2.MODE_ONE));
		field.setRaiseMotionEventListener(touches::add);
		TouchGate.setBlocked(true);
		// While blocked, neither the listener nor the field's click sees the tap.
		Host.tap(field.getViewObject());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(touches.isEmpty());
		assertNull(ShadowDialog.getLatestDialog());

		TouchGate.setBlocked(false);
		Host.tap(field.getViewObject());
		shadowOf(Looper.getMainLooper()).idle();
		// Down and up both reach the listener once the gate is open.
		assertEquals(2, touches.size());
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void horizontalDragOnTheGridKeepsItFromTheParent() {
		final List<Boolean> disallowed = new ArrayList<Boolean>();
		// Records every disallow request the grid makes of its parent.
		LinearLayout parent = new LinearLayout(host.activity) {
			@Override
			public void requestDisallowInterceptTouchEvent(boolean disallow) {
				disallowed.add(disallow);
			}
		};
		KonyGridCalendar grid = (KonyGridCalendar) host.make(CalendarWidget2.MODE_TWO);
		grid.setRaiseMotionEventListener(touches::add);
		grid.applyLayout();
		parent.addView(grid.getViewObject());

		TouchGate.setBlocked(true);
		grid.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		assertTrue(touches.isEmpty());

		TouchGate.setBlocked(false);
		grid.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// A move of 2 across and 40 down is mostly vertical, so the parent keeps its touches.
		grid.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 12, 140, 0));
		assertTrue(disallowed.isEmpty());
		// A move of 90 across and 4 down from the first point is horizontal, so the grid asks the
		// parent not to intercept.
		grid.onInterceptTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 104, 0));
		assertTrue(disallowed.contains(true));
		// The three events after the gate opened are reported; the blocked one is not.
		assertEquals(3, touches.size());
	}
}
