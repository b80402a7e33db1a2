package app.calendar;

import com.solvavo.libintf.Library;

public class LibraryFactory {

	/**
	 * The library behind LibraryBridge. Identifiers arrive interned, so they compare with ==.
	 */
	public static Library create() {
		return new Library() {
			public Object[] execute(String identifier, Object[] args) {
				if (identifier == "createCalendarView") {
					// Script numbers arrive as Number, e.g. 2.0 gives mode 2.
					return new Object[] { CalendarFactory.createCalendarView(((Number) args[0]).intValue()) };
				}
				// Any other identifier yields null.
				return null;
			}
		};
	}
}
