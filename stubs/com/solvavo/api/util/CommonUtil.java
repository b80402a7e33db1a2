// Stand-in for the host runtime's styling helpers; the host is not part of this project.
package com.solvavo.api.util;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;

public class CommonUtil {

	// The host's styling of a shown picker: its buttons take the host's accent colour.
	public static void styleDatePicker(DatePickerDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.rgb(0x15, 0x65, 0xC0));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.rgb(0x15, 0x65, 0xC0));
	}
}
