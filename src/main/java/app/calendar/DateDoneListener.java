package app.calendar;

public interface DateDoneListener {

	/**
	 * When user selects a date on the calendar popup, this function will be
	 * notified.
	 * 
	 * @param hasDate
	 *            Is the date selected.
	 */
	public void onDone(boolean hasDate);
}
