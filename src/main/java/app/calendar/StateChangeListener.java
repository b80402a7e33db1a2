package app.calendar;

/**
 * Callback through which a widget reports each changed state value.
 */
public interface StateChangeListener {

	/**
	 * Notifies the host of a changed value of the widget's state.
	 * 
	 * @param key
	 *            One of the keys in {@link LuaKeys}.
	 */
	public void onStateChanged(String key, Object value);
}
