/*
 * Names under which a widget reports state through StateChangeListener; the tests read these same
 * names back from the host's state map.
 */
package app.calendar;

public class LuaKeys {

	public static final String KEY_DAY = "day";
	public static final String KEY_MONTH = "month";
	public static final String KEY_YEAR = "year";
	public static final String KEY_DATE_FORMAT = "format";
	public static final String KEY_DATE_STRING = "formattedDate";
	public static final String KEY_DATE_TABLE = "dateComponents";
	public static final String KEY_MONTH_YEAR = "displayedMonth";
}
