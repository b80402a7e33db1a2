package app.calendar;

public class TouchGate {

	/**
	 * Static, so one switch governs every calendar in the process; tests must reset it.
	 */
	private static boolean blocked = false;

	/**
	 * While blocked, touches do not reach the calendars.
	 */
	public static boolean isBlocked() {
		return blocked;
	}

	public static void setBlocked(boolean value) {
		blocked = value;
	}
}
