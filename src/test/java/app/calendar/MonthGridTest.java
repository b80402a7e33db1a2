/*
 * Checks the inline month grid: tap selection and what it reports, clearing, weekday wrapping,
 * navigation across the year end, which days start, end, weekends, date lists and ranges enable,
 * and how adjacent-month days behave. The grid is made per test but not laid out, so each test
 * configures it before calling layOut.
 */
package app.calendar;

import static app.calendar.Host.cell;
import static app.calendar.Host.tap;
import static app.calendar.Host.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavo.api.ui.KonyGridCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

/** The inline month grid. */
@RunWith(RobolectricTestRunner.class)
public class MonthGridTest {

	private final Host host = new Host();
	private final KonyGridCalendar grid = (KonyGridCalendar) host.make(CalendarWidget2.MODE_TWO);

	@Test
	public void tappedDayIsSelectedReportedAndDone() {
		// Months are 0-based: 10 is November.
		grid.setDate(1, 10, 2027);
		host.layOut(grid);
		assertEquals("November 2027", title(grid));
		ViewGroup headers = (ViewGroup) grid.rowsLayout.getChildAt(0);
		assertEquals(7, headers.getChildCount());
		// With the default settings, the header row starts on Sunday.
		assertEquals("Sun", ((TextView) headers.getChildAt(0)).getText().toString());

		tap(cell(grid, 16, 10));

		assertTrue(cell(grid, 16, 10).getSelected());
		assertFalse(cell(grid, 1, 10).getSelected());
		assertEquals(16.0, host.state.get(LuaKeys.KEY_DAY));
		assertEquals(11.0, host.state.get(LuaKeys.KEY_MONTH));
		assertEquals(2027.0, host.state.get(LuaKeys.KEY_YEAR));
		assertEquals("16/11/2027", host.state.get(LuaKeys.KEY_DATE_STRING));
		assertEquals(Arrays.asList(16.0, 11.0, 2027.0, 0.0, 0.0, 0.0), Host.table(host.state.get(LuaKeys.KEY_DATE_TABLE)));
		// The displayed month is reported as a 1-based month and a year.
		assertEquals(Arrays.asList(11.0, 2027.0), Host.table(host.state.get(LuaKeys.KEY_MONTH_YEAR)));
		assertEquals(Collections.singletonList(true), host.done);
	}

	@Test
	public void clearedGridShowsTodaysMonthWithNoDate() {
		// Cleared before layout, the grid shows today's month with no day selected.
		grid.clear();
		host.layOut(grid);
		Calendar now = Calendar.getInstance();
		assertEquals(DateHelper.getMonthName(now.get(Calendar.MONTH)) + " " + now.get(Calendar.YEAR), title(grid));
		assertFalse(cell(grid, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH)).getSelected());

		tap(cell(grid, 16, now.get(Calendar.MONTH)));
		grid.clear();
		assertEquals("", grid.getCalendarDate());
	}

	@Test
	public void weekdayShiftWrapsPastSaturday() {
		// Weekdays 1 to 7 wrap past 7 back to 1: POSITION_ONE maps 7 to 1, and POSITION_TWO maps 7
		// to 2 and 6 to 1.
		assertEquals(1, DateHelper.adjustDayOfWeek(7, CalendarWidget2.POSITION_ONE));
		assertEquals(2, DateHelper.adjustDayOfWeek(7, CalendarWidget2.POSITION_TWO));
		assertEquals(1, DateHelper.adjustDayOfWeek(6, CalendarWidget2.POSITION_TWO));
	}

	@Test
	public void navigationCrossesTheYearEnd() {
		// December 2027, so the next month crosses into 2028.
		grid.setDate(14, 11, 2027);
		host.layOut(grid);
		grid.nextButton.performClick();
		assertEquals("January 2028", title(grid));
		assertEquals(Arrays.asList(1.0, 2028.0), Host.table(host.state.get(LuaKeys.KEY_MONTH_YEAR)));
		grid.nextButton.performClick();
		assertEquals("February 2028", title(grid));
		for (int i = 0; i < 3; i++)
			grid.prevButton.performClick();
		assertEquals("November 2027", title(grid));

		// a tap on a day of the next month shows that month and selects the day
		tap(cell(grid, 1, 11));
		assertEquals("December 2027", title(grid));
		assertEquals(1, grid.getDay());
		assertEquals(11, grid.getMonth());
		assertEquals(Collections.singletonList(true), host.done);
	}

	@Test
	public void startEndAndWeekendsDecideWhichDaysAreEnabled() {
		grid.setStartDate(10, 10, 2027);
		grid.setEndDate(20, 10, 2027);
		grid.setWeekendSelectable(false);
		grid.setDate(15, 10, 2027);
		host.layOut(grid);

		assertFalse(cell(grid, 9, 10).isCellEnabled());
		assertTrue(cell(grid, 10, 10).isCellEnabled());
		// 13 November 2027 is a Saturday, inside the range but off because weekends are not
		// selectable; the 19th is a Friday.
		assertFalse(cell(grid, 13, 10).isCellEnabled());
		assertTrue(cell(grid, 19, 10).isCellEnabled());
		assertFalse(cell(grid, 22, 10).isCellEnabled());

		tap(cell(grid, 9, 10));
		// A tap on a disabled day reports done with false and keeps the selection.
		assertEquals(Collections.singletonList(false), host.done);
		assertEquals(15, grid.getDay());

		// a date outside the start and end is not taken
		grid.setDate(25, 10, 2027);
		// 25 November is after the end, so the 15th stays selected.
		assertEquals(15, grid.getDay());
		assertTrue(cell(grid, 15, 10).getSelected());
	}

	@Test
	public void enabledDateListsAndRangesAndTheirInversion() {
		grid.setDate(14, 10, 2027);
		host.layOut(grid);
		ArrayList<GregorianCalendar> listed = new ArrayList<GregorianCalendar>();
		listed.add(new GregorianCalendar(2027, 10, 16));

		// Not inverted, the listed date is disabled and the rest stay enabled.
		grid.setEnabledDatesList(listed, null, false);
		assertFalse(cell(grid, 16, 10).isCellEnabled());
		assertTrue(cell(grid, 17, 10).isCellEnabled());

		// inverted, the list holds the only enabled dates: the selection, not among them, falls back to today
		grid.setEnabledDatesList(listed, null, true);
		assertFalse(grid.isPopUpCurrentSelectedDateSelectable());
		// The grid then shows today's month, so the test moves it back to November to check cells.
		assertEquals(Calendar.getInstance().get(Calendar.MONTH), grid.getMonth());
		grid.setDisplayedMonth(10, 2027);
		assertTrue(cell(grid, 16, 10).isCellEnabled());
		assertFalse(cell(grid, 17, 10).isCellEnabled());

		grid.setEnabledRangeOfDates(new GregorianCalendar[] { new GregorianCalendar(2027, 10, 16),
				new GregorianCalendar(2027, 10, 18) }, null, false);
		grid.setDisplayedMonth(10, 2027);
		assertFalse(cell(grid, 17, 10).isCellEnabled());
		assertTrue(cell(grid, 19, 10).isCellEnabled());
	}

	@Test
	public void adjacentMonthModes() {
		grid.setDate(14, 10, 2027);
		host.layOut(grid);
		// With adjacent-month days shown, six rows of seven cells ask for 42 templates.
		assertEquals(42, host.templateDates.size());

		grid.setHidePreviousNextMonthDates(KonyGridCalendar.SHOW_PREVIOUS_NEXT_MONTH_DATES_WITHOUT_NAVIGATION);
		// In this mode, a tap on an adjacent-month day neither navigates nor selects nor reports
		// done.
		tap(cell(grid, 1, 11));
		assertEquals("November 2027", title(grid));
		assertEquals(14, grid.getDay());
		assertTrue(host.done.isEmpty());

		grid.setHidePreviousNextMonthDates(KonyGridCalendar.DO_NOT_SHOW_PREVIOUS_NEXT_MONTH_DATES);
		// With adjacent days hidden, only November's 30 days ask for templates, since the redraw
		// cleared the earlier list.
		assertEquals(30, host.templateDates.size());
		for (Calendar date : host.templateDates)
			assertEquals(10, date.get(Calendar.MONTH));
	}
}
