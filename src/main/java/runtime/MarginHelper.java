/*
 * Copies a four-entry margin array into linear layout parameters.
 */
package runtime;

import android.view.View;
import android.widget.LinearLayout;

public class MarginHelper {

	/**
	 * @param margins
	 *            left, top, right, bottom
	 */
	public static void applyMargins(int[] margins, View view, LinearLayout.LayoutParams params) {
		// An array shorter than four entries throws ArrayIndexOutOfBoundsException here.
		params.setMargins(margins[0], margins[1], margins[2], margins[3]);
	}
}
