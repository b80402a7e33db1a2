package com.solvavo.api.ui.calendar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calendar.DateHelper;

/**
 * A weekday name above a column of the grid.
 */
public class DateWidgetDayHeader extends TextView
{

	/**
	 * @param width
	 *            The base width; the seven headers share their row by equal weight, as the day
	 *            cells below do.
	 * @param textSize
	 *            In pixels.
	 */
	public DateWidgetDayHeader(Context context, int width, int height, int textSize)
	{
		super(context);
		// Weight 1 splits the row's spare width evenly among the seven headers.
		setLayoutParams(new LinearLayout.LayoutParams(width, height, 1));
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	public void setData(int dayOfWeek)
	{
		setText(DateHelper.getDayOfWeekName(dayOfWeek));
	}
}
