package app.calendar;

import android.view.MotionEvent;

/**
 * Lets the host see raw touches on a calendar.
 */
public interface MotionEventListener {

	/**
	 * Notifies the host of each touch that reaches the calendar.
	 */
	public void onMotionEvent(MotionEvent event);
}
