/*
 * Supplies calendar labels from fixed tables and Android DateUtils: a day code per position, month
 * names by zero-based index, medium-length weekday names, and a weekday shifted by a position
 * offset.
 */
package app.calendar;

import android.text.format.DateUtils;

public class DateHelper {
	private static final String[] dayCodes = createDayCodes();
	private static final String[] monthNames = createMonthNames();

	private static String[] createDayCodes() {
		// The array has ten slots, but only positions one to seven are set, so getDayCode returns
		// null for 0, 8 and 9 and throws for anything outside 0 to 9.
		String[] daycodes = new String[10];
		daycodes[CalendarWidget2.POSITION_ONE] = "";
		daycodes[CalendarWidget2.POSITION_TWO] = "";
		daycodes[CalendarWidget2.POSITION_THREE] = "";
		daycodes[CalendarWidget2.POSITION_FOUR] = "";
		daycodes[CalendarWidget2.POSITION_FIVE] = "";
		daycodes[CalendarWidget2.POSITION_SIX] = "";
		daycodes[CalendarWidget2.POSITION_SEVEN] = "";
		return daycodes;
	}

	private static String[] createMonthNames() {
		String[] monthnames = new String[12];

		monthnames[0] = "January";
		monthnames[1] = "February";
		monthnames[2] = "March";
		monthnames[3] = "April";
		monthnames[4] = "May";
		monthnames[5] = "June";

		monthnames[6] = "July";
		monthnames[7] = "August";
		monthnames[8] = "September";
		monthnames[9] = "October";
		monthnames[10] = "November";
		monthnames[11] = "December";
		return monthnames;
	}

	static public String getDayCode(int position) {
		return dayCodes[position];
	}

	static public String getDayOfWeekName(int dayOfWeek) {
		// abbreviated (medium-length) day of week name
		return DateUtils.getDayOfWeekString(dayOfWeek,
				DateUtils.LENGTH_MEDIUM);

	}

	static public int adjustDayOfWeek(int dayIndex, int position) {

		// Stays -1 unless position is POSITION_ONE or POSITION_TWO; for example, dayIndex 6 with
		// POSITION_TWO gives 8, which wraps to 1.
		int dayOfWeek = -1;
		if (position == CalendarWidget2.POSITION_TWO) {
			// shift by two
			dayOfWeek = dayIndex + 2;

		}

		if (position == CalendarWidget2.POSITION_ONE) {
			dayOfWeek = dayIndex + 1;
		}

		// either shift wraps anything past 7 back round the week
		if (dayOfWeek > 7) {
			dayOfWeek -= 7;
		}

		return dayOfWeek;
	}

	public static String getMonthName(int month) {

		// Zero-based: 0 gives January and 11 gives December, while 12 or a negative month throws
		// ArrayIndexOutOfBoundsException.
		return monthNames[month];

	}

}
