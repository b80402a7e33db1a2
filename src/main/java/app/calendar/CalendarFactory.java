/*
 * Picks and builds a calendar view implementation from a mode value, each made with the current
 * activity context.
 */
package app.calendar;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyCalendar;
import com.solvavo.api.ui.KonyGridCalendar;
import com.solvavo.api.ui.KonyPopupGridCalendar;

public class CalendarFactory {

	public static CalendarWidget2 createCalendarView(int mode) {
		CalendarWidget2 calendarView = null;
		// Any mode other than MODE_TWO or MODE_THREE, MODE_ONE included, gets KonyCalendar.
		if (mode == CalendarWidget2.MODE_TWO) {
			calendarView = new KonyGridCalendar(KonyMain.getActContext());
		} else if (mode == CalendarWidget2.MODE_THREE) {
			calendarView = new KonyPopupGridCalendar(KonyMain.getActContext());
		} else {
			calendarView = new KonyCalendar(KonyMain.getActContext());
		}
		return calendarView;
	}

}
