package app.calendar;

public interface CancelCallback {

	/**
	 * When cancel action is performed, it notifies the event by calling this
	 * function.
	 */
	public void onCancel();
}
