// Stand-in for a hidden-string key: a fixed value that is no real key.
package app.calendar;

public class KeyTwo {

	public static int value() {
		return 0;
	}
}
