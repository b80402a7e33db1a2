/*
 * Declares the contract that every calendar view returned by CalendarFactory fulfils, covering
 * layout, skins, the icon, the date range, the selected date, opening and dismissing the popup,
 * blur and listeners. It also holds the shared constants: mode values that pick the
 * implementation, the date format pattern, and position values that DateHelper uses as day-code
 * indices and as weekday shifts.
 */
package app.calendar;

import android.view.View;

public interface CalendarWidget2 {

	public static final int STYLE_ONE = 1;
	public static final int STYLE_TWO = 2;
	public static final int STYLE_THREE = 3;

	/**
	 * Modes reuse the style numbers, so MODE_TWO equals STYLE_TWO (2), and either name selects the
	 * grid calendar in CalendarFactory.
	 */
	public static final int MODE_ONE = STYLE_ONE;
	public static final int MODE_TWO = STYLE_TWO;
	public static final int MODE_THREE = STYLE_THREE;

	/**
	 * Pattern with a two-digit day, a two-digit month and a four-digit year, in that order,
	 * separated by slashes.
	 */
	public static final String DATE_FORMAT = "dd/MM/yyyy";

	/**
	 * Only POSITION_ONE and POSITION_TWO change DateHelper.adjustDayOfWeek, adding one or two
	 * days, and DateHelper fills day codes only for positions one to seven.
	 */
	public static final int POSITION_ONE = 1;
	public static final int POSITION_TWO = 2;
	public static final int POSITION_THREE = 3;
	public static final int POSITION_FOUR = 4;
	public static final int POSITION_FIVE = 5;
	public static final int POSITION_SIX = 6;
	public static final int POSITION_SEVEN = 7;
	public static final int POSITION_EIGHT = 8;
	public static final int POSITION_NINE = 9;

	public void setVisible(int visibility);

	public void setWidgetVisibility(int mode, int visibility);

	public void setMargins(int[] margins);

	public void setPadding(int[] paddings);

	public void applyLayout();
	
	public View getViewObject();
	
	public void setWeight(float weight);
	
	public void setHExpand(boolean expand);
	
	public void setVExpand(boolean expand);
	
	public void setAlign(int align);
	
	public void setContentAlign(int contentAlign);
	
	public void setOffFocusSkin(Skin skin);
	
	public void setOnFocusSkin(Skin skin);
	
	public void cleanup();
	
	public void applySkin(boolean enabled);
	
	public void setFormat(String format);
	
	public void  setCalendarIcon(Object icon);
	
	public void setIconAlignment(int alignment);
	
	public void setViewEnabled(boolean enabled);
	
	public int getDay();
	
	public int getMonth();
	
	public int getYear();
	
	public void clear();
	
	public String getCalendarDate();
	
	public boolean isFocused();
	
	public void setFocus();
	
	public void setDate(int day, int month, int year);
	
	public void setOnCalendarDateDoneListener(DateDoneListener listener);
	
	public void setOnCancelListener(CancelCallback listener);
	
	public void setPlaceHolder(String text);
	
	public void setStartDate(int day, int month, int year);
	
	public void setEndDate(int day, int month, int year);

	public void setAccessibilityHint(String hint);
	
	public void setHeight(int height);
	
	public void applyAll();
	
	public void setStateChangeListener(StateChangeListener listener);

	public View getView();
	
	public void setRaiseMotionEventListener(MotionEventListener listener);

	public void resetStartDate();
	
	public void resetEndDate();
	
	public void openCalendar();
	
	public void dismissCalendar();
	
	public void setBlurOnWidget(float radius, float intensity);
	
	public void removeBlurOnWidget();
	
	public void applyIconLayout();

}
