// Stand-in for the hidden-string decoder: it decodes nothing and returns the prefix and the characters as they are.
package app.calendar;

public class StringDecoder {

	public static String decode(String prefix, char[] chars) {
		return prefix + new String(chars);
	}
}
