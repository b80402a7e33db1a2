/*
 * Draws one day of a month grid as a text view inside a square relative layout, and getWidget
 * hands that layout to the grid. setData stores the date and its label. The calendar's setters
 * store state flags (selected, enabled, today, weekend, date skin, enable/disable), and onDraw
 * reads them. drawCellBackground and drawDayNumber check these flags in the same priority order,
 * so a cell's background drawable and its text skin and colour come from the same case.
 * onTouchEvent passes touches to a gesture detector first, where horizontal flings change the
 * month; otherwise a press and release, or the centre or enter key, calls the click listener.
 */
package com.solvavo.api.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyGridCalendar;

import java.util.Calendar;

import app.calendar.AppResources;
import app.calendar.CalendarWidget2;
import app.calendar.DateHelper;
import app.calendar.Skin;

public class DateWidgetDayCell extends TextView
{

	/**
	 * Filled by setData; getDate passes month straight to Calendar.MONTH, so it is used as a
	 * zero-based month, and it also indexes KonyGridCalendar.i18nMonthsKeys.
	 */
	private int year = 0;
	private int month = 0;
	private int dayOfMonth = 0;

	private DayCellClickListener clickListener = null;

	private Paint paint = new Paint();

	private RectF cellRect = new RectF();

	private String dayText = "";

	/**
	 * Only setSelected redraws; the other setters just store their flag, so a change shows at the
	 * next draw.
	 */
	private boolean selected = false;
	private boolean cellEnabled = false;
	private boolean today = false;
	private boolean nextMonthDay = false;
	private boolean weekendSelect = true;
	private boolean activeMonth = false;
	/**
	 * True from ACTION_DOWN until a move, cancel or up event; IsViewFocused treats it like focus
	 * for enabled cells.
	 */
	private boolean pressed =  false;

	private KonyGridCalendar calendar;

	/**
	 * Pixel inset applied to every side of cellRect before drawing; read from the calendar in the
	 * constructor.
	 */
	private int spacing = 1;

	private int cellIndex;

	private boolean enableOrDisableDay = false;
	private boolean toggleEnableDay = false;
	private boolean dateSkin = false;
	/**
	 * Alpha out of 255 set on the text paint for disabled days; a later setColor replaces it with
	 * the colour's own alpha.
	 */
	private static final int DISABLED_ALPHA = 136;

	/**
	 * Square container returned by getWidget; this text view fills it, and template views are
	 * stacked over it.
	 */
	private CalRLayout cellLayout = null;

	public Context  context;
	/**
	 * onTouchEvent passes every touch to this detector before any click handling.
	 */
	public GestureDetector gestureDetector = new GestureDetector(new MonthSwipeListener());

	private View cellTemplate = null;

	// Positions 1-9 form a 3x3 grid: 1-3 top row, 4-6 middle row, 7-9 bottom row
	private int dayTextAlignment = CalendarWidget2.POSITION_FIVE;


	/**
	 * A fling counts only if its horizontal distance exceeds calendar.mTouchSlop: a rightward
	 * fling goes to the previous month, a leftward one to the next. With slop 16, x going from 100
	 * to 160 moves 60 > 16 and shows the previous month. Returning false lets onTouchEvent handle
	 * the event as a press.
	 */
	public class MonthSwipeListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			if((e1.getX() < e2.getX()) && ((e2.getX() - e1.getX())> DateWidgetDayCell.this.calendar.mTouchSlop)){
				DateWidgetDayCell.this.calendar.setPrevMonthItem();
				return true;
			}
			else if((e1.getX() > e2.getX()) && ((e1.getX() - e2.getX()) > DateWidgetDayCell.this.calendar.mTouchSlop)){
				DateWidgetDayCell.this.calendar.setNextMonthItem();
				return true;
			}

			DateWidgetDayCell.this.invalidate();
			return false;
		}
	}



	/**
	 * Forces measured height to equal width, so a grid column 120 pixels wide gives a 120 by 120
	 * cell.
	 */
	private class CalRLayout extends RelativeLayout {
		public CalRLayout(Context context) {
			super(context);
		}
		
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int size = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(size,size);
		}
	}


	/**
	 * @param context
	 *            The context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param position
	 *            The position of the cell within the grid view.
	 */
	public DateWidgetDayCell(KonyGridCalendar kCalendar, Context context, int position, int textSize)
	{
		// The calendar and position are stored, and a paint is prepared with fake bold and a pixel
		// text size, before the wrapper layout is built.
		super(context);

		this.context = context;

		this.calendar = kCalendar;
		this.cellIndex = position;

		setFocusable(true);

		RelativeLayout.LayoutParams relParams =  new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Spacing is read once here; a later change on the calendar does not reach existing cells.
		spacing = kCalendar.getSpacing();

	

		paint.setTypeface(null);
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setFakeBoldText(true);
		// Paint.setTextSize takes pixels; skin sizes in drawDayNumber are converted from sp before
		// replacing this value.
		paint.setTextSize(textSize);
		paint.setUnderlineText(false);

		cellLayout = new CalRLayout(context);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lparams.weight = 1;
		cellLayout.setLayoutParams(lparams);

		// This view becomes the layout's child, so the grid must add getWidget(), not this view.
		cellLayout.addView(this,relParams);

	}


	public View getWidget()
	{
		return cellLayout;
	}

	/**
	 * @return True if the cell is marked as selected.
	 */
	public boolean getSelected()
	{
		return selected;
	}

	/**
	 * Tags this cell as selected or not.
	 * @param aSelected New selected state.
	 */


	public void setSelected(boolean aSelected)
	{
		// Redraws only when the state actually changes.
		if(selected != aSelected)
		{
			selected = aSelected;
			invalidate();
		}
	}


	public void setCellEnabled(boolean enabled)
	{
		this.cellEnabled = enabled;
	}

	public boolean isCellEnabled()
	{
		return this.cellEnabled;
	}

	public void setData(int year, int month, int dayOfMonth, boolean today,
			boolean nextmonth,int activeMonth)
	{
		this.year = year;
		this.month = month;
		this.dayOfMonth = dayOfMonth;

		// Looks up a localized label under a key such as "platform.calendar.7"; if it is missing
		// or empty, the plain number is used.
		String day = AppResources.getInstance(KonyMain.getAppContext()).getString(
				new Object[]{"platform.calendar." + this.dayOfMonth});
		if (day == null || day.length() <= 0) this.dayText = Integer.toString(this.dayOfMonth);
		else this.dayText = day;

		// Only the month is compared, not the year.
		this.activeMonth =  this.month == activeMonth;

		this.today = today;
		this.nextMonthDay = nextmonth;

	}

	public boolean isActiveMonth(){
		return activeMonth;
	}

	public void setAsNextMonthDays()
	{

		this.nextMonthDay = true;
	}

	public void setWeekendSelect(boolean weekendSelect)
	{
		this.weekendSelect = weekendSelect;
	}
	public void setItemClick(DayCellClickListener myListener) {
		clickListener = myListener;
	}


	static public interface DayCellClickListener {
		public void onDayCellClick(DateWidgetDayCell view);
	}


	/**
	 * ascent is negative, so ascent -20 and descent 5 give a height of 25.
	 */
	private int textHeight() {
		return (int) (-paint.ascent() + paint.descent());
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is handled by super first and its result is returned unchanged; centre or enter
		// also fires the click.
		boolean result = super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER){
			doItemClick();
		}
		return result;
	}

	/**
	 * Shared by touch, key and any caller; does nothing when no listener is set.
	 */
	public void doItemClick(){
		if(clickListener != null){
			clickListener.onDayCellClick(this);
		}
	}

	@Override
	public void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		invalidate();

	}


	@Override
	public void sendAccessibilityEvent(int eventType){
		//TalkBackHint : Adding additional information to the TalkBack
		String monthName = AppResources.getInstance(KonyMain.getAppContext()).getString(new Object[]{KonyGridCalendar.i18nMonthsKeys[month]});
		// Falls back to DateHelper when the resource lookup gives nothing.
		if(monthName == null || monthName.length() == 0)
			monthName = DateHelper.getMonthName(month);
		String dateFormat = calendar.getFormat();
		String accessibilityText="";
		// A format starting with "dd" reads day, month name, year; "MM" or "mm" reads month name,
		// day, year; any other format leaves the description empty.
		if(dateFormat.startsWith("dd")){
			accessibilityText+=dayOfMonth;
			accessibilityText+=" "+monthName;
			accessibilityText+=" "+year;
		}else if(dateFormat.startsWith("MM") || dateFormat.startsWith("mm")){
			accessibilityText+=monthName;
			accessibilityText+=" "+dayOfMonth;
			accessibilityText+=" "+year;
		}

		setContentDescription(accessibilityText);
		
		super.sendAccessibilityEvent(eventType);
	}


	public Calendar getDate(){
		Calendar cal = Calendar.getInstance();
		// clear() unsets every field, so the returned calendar has zero time fields and only year,
		// month and day set.
		cal.clear();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return cal;
	}


	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The wrapper is hidden too, otherwise its slot in the grid would still show.
		cellLayout.setVisibility(visibility);
	}




	@Override
	public void onDraw(Canvas canvas)
	{
		// Draws nothing for a GONE cell, not even the background.
		if( super.getVisibility() == View.GONE ) return;

		super.onDraw(canvas);

		// Square cell based on the measured layout width
		int width = cellLayout.getMeasuredWidth();
		// The layout's width is used for both sides, matching CalRLayout's square measure. With
		// width 100 and spacing 1, the rectangle becomes 1..99 on both axes.
		int height = width;
		cellRect.set(0, 0, width, height);

		cellRect.inset(spacing, spacing);

		// Focus, or a press, only counts for enabled cells.
		boolean focused = IsViewFocused();

		// The background is drawn before the number so that the text sits on top.
		drawCellBackground(canvas, focused);
		 // When previous and next month dates are hidden, days outside the active month
		 // still draw a background but no number.
		 if(calendar.isHidePreviousNextMonthDates() == KonyGridCalendar.DO_NOT_SHOW_PREVIOUS_NEXT_MONTH_DATES) {
			 if(activeMonth){
				 drawDayNumber(canvas,focused);	  
			 }
		 } else {
			 drawDayNumber(canvas,focused);
		 }
	}

	/**
	 * The first matching case wins: selected or focused, date skin, enable/disable, today, enabled
	 * in the active month, weekend not selectable, then disabled. When both selected and focused
	 * are true, the focus drawable replaces the selected one. Days outside the active month use
	 * the disabled drawable in the first and fourth cases if adjacent months are hidden.
	 */
	private void drawCellBackground(Canvas canvas,boolean focused)
	{
		if(selected||focused){
			Drawable selectedCell = null;
			if(calendar.isHidePreviousNextMonthDates() == KonyGridCalendar.DO_NOT_SHOW_PREVIOUS_NEXT_MONTH_DATES && !activeMonth){
				selectedCell = calendar.getDisabledCellDrawable();
			} else {
				if(selected) 
					selectedCell = calendar.getSelectedCellDrawable();
				if(focused) 
					selectedCell = calendar.getFocusCellDrawable();
			}
			if (selectedCell != null)
			{
				selectedCell.setBounds((int) cellRect.left, (int) cellRect.top,
						(int) cellRect.right, (int) cellRect.bottom);
				selectedCell.draw(canvas);
			}
		} 
		else if(dateSkin && activeMonth){
			Drawable dateSkinDrawable = calendar.getDateSkinDrawable();
			if (dateSkinDrawable != null)
			{
				dateSkinDrawable.setBounds((int) cellRect.left, (int) cellRect.top,
						(int) cellRect.right, (int) cellRect.bottom);
				dateSkinDrawable.draw(canvas);
			}
		}
		else if(enableOrDisableDay || toggleEnableDay){
			Drawable selectedCell = null;

			if (activeMonth){
				if(enableOrDisableDay){
					selectedCell = calendar.getEnableOrDisableDatesDrawable();
				}
				if (selectedCell == null){
					if(cellEnabled)
						selectedCell = calendar.getCellDrawable();
					else
						selectedCell = calendar.getDisabledCellDrawable();
				}
			}else{
				selectedCell = calendar.getDisabledCellDrawable();
			}

			if (selectedCell != null)
			{
				selectedCell.setBounds((int) cellRect.left, (int) cellRect.top,
						(int) cellRect.right, (int) cellRect.bottom);
				selectedCell.draw(canvas);
			}
		}
		else if(today){
			Drawable selectedCell = null;
			if(calendar.isHidePreviousNextMonthDates() == KonyGridCalendar.DO_NOT_SHOW_PREVIOUS_NEXT_MONTH_DATES && !activeMonth){
				selectedCell = calendar.getDisabledCellDrawable();
			} else {
				selectedCell = calendar.getTodayCellDrawable();
			}
			if (selectedCell != null)
			{
				selectedCell.setBounds((int) cellRect.left, (int) cellRect.top,
						(int) cellRect.right, (int) cellRect.bottom);
				selectedCell.draw(canvas);
			}
		}
		else if(cellEnabled && activeMonth){
			Drawable selectedCell = null;
			// The nextMonthDay flag picks the holiday drawable rather than the normal one.
			if(nextMonthDay){
				selectedCell = calendar.getHolidayCellDrawable();
			}else{
				selectedCell = calendar.getCellDrawable();
			}
			selectedCell.setBounds((int) cellRect.left, (int) cellRect.top,
					(int) cellRect.right, (int) cellRect.bottom);
			selectedCell.draw(canvas);
		}
		else if(!weekendSelect && activeMonth){
			Drawable selectedCell =  calendar.getHolidayCellDrawable();
			selectedCell.setBounds((int) cellRect.left, (int) cellRect.top,
					(int) cellRect.right, (int) cellRect.bottom);
			selectedCell.draw(canvas);
		}
		else {
			Drawable selectedCell = calendar.getDisabledCellDrawable();
			selectedCell.setBounds((int) cellRect.left, (int) cellRect.top,
					(int) cellRect.right, (int) cellRect.bottom);
			selectedCell.draw(canvas);
		}
	}

	/**
	 * The paint is reused, so the underline and colour are reset or set on each call; font
	 * settings from a skin stay on the paint for later draws.
	 */
	public void drawDayNumber(Canvas canvas,boolean focused) {
		paint.setUnderlineText(false);
		// Today is underlined unless a date skin is in use; a skin with underline can still turn
		// it back on below.
		if (this.today) {
			if(!dateSkin){
				paint.setUnderlineText(true);
			}
		}

		// Default placement centres the text, with int truncation at each step. With left 1, right
		// 99, height 98, text width 20, ascent -20 and descent 5, x = 99 - 49 - 10 = 40 and y = 99
		// - 49 - 12 + 20 + 1 = 59. POSITION_FIVE keeps these values through the default case.
		float x = ((int) cellRect.right - (int) cellRect.width()/2 - (int) paint.measureText(dayText) / 2)
				,y = ((int) cellRect.bottom  - (int) cellRect.height()/2 - textHeight()/2 - (int) paint.ascent() + 1);

		switch(dayTextAlignment) {

		// In the top row, the baseline is placed so that the text's top sits near cellRect.top.
		case CalendarWidget2.POSITION_ONE:
			x = cellRect.left;
			y = cellRect.top + paint.getTextSize() - paint.descent();
			break;

		// Keeps the centred x and moves only y to the top row.
		case CalendarWidget2.POSITION_TWO:
			y = cellRect.top + paint.getTextSize() - paint.descent();
			break;

		case CalendarWidget2.POSITION_THREE:
			x = cellRect.right - paint.measureText(dayText);
			y = cellRect.top + paint.getTextSize() - paint.descent();
			break;

		// In the middle row, only x changes and the centred baseline is kept.
		case CalendarWidget2.POSITION_FOUR:
			x = (int) cellRect.left;
			break;

		case CalendarWidget2.POSITION_SIX:
			x = (int) cellRect.right - (int) paint.measureText(dayText);
			break;

		// In the bottom row, the baseline sits one pixel above the cell's bottom edge.
		case CalendarWidget2.POSITION_SEVEN:
			x = cellRect.left;
			y = cellRect.bottom - 1;
			break;

		case CalendarWidget2.POSITION_EIGHT:
			y = cellRect.bottom - 1;
			break;

		case CalendarWidget2.POSITION_NINE:
			x = cellRect.right - paint.measureText(dayText);
			y = cellRect.bottom - 1;
			break;

		default:
			break;
		}

		// Chooses the skin and text colour in the same priority order as drawCellBackground, so
		// the text matches its background case. When selected and focused are both true, the focus
		// values are applied last and win.
		Skin skin = null;
		if(selected||focused){
		  if(selected)
			{
				skin = calendar.cellSelectedSkin;
				paint.setColor(calendar.iColorTextSelected);
			}
			if(focused) 
			{
				skin = calendar.cellFocusedSkin;
				paint.setColor(calendar.iColorTextFocused);
			}

		} else if(dateSkin && activeMonth){
			skin = calendar.cellTextDateSkin;
			paint.setColor(calendar.iColorTextDateSkin);
		}
		else if (enableOrDisableDay || toggleEnableDay) {

			if (activeMonth) {
				// The value -1 means no enable/disable text colour is set, and the case falls
				// through to the enabled or disabled colour.
				if (enableOrDisableDay && calendar.iColorTextEnableOrDisableDates != -1) {
					paint.setColor(calendar.iColorTextEnableOrDisableDates);
					skin = calendar.cellEnableOrDisableSkin;
				}
				else if (cellEnabled) {
					skin = calendar.cellSkin;
					paint.setColor(calendar.iColorText);
				}
				else {
					skin = calendar.cellDisableSkin;
					paint.setColor(calendar.iColorTextDisabled);
					paint.setAlpha(DISABLED_ALPHA);
				}
			} else {
				skin = calendar.cellDisableSkin;
				paint.setColor(calendar.iColorTextDisabled);
				paint.setAlpha(DISABLED_ALPHA);
			}
		}
		else if(today){
			skin = calendar.cellTodaySkin;
			paint.setColor(calendar.iColorTextToday);
		}
		else if(cellEnabled && activeMonth){
			if(nextMonthDay){
				skin = calendar.cellHolidaySkin;
				paint.setColor(calendar.iColorTextHoliday);
			}
			else{
				skin = calendar.cellSkin;
				paint.setColor(calendar.iColorText);
			}
		}
		else if(!weekendSelect && activeMonth){
			skin = calendar.cellHolidaySkin;
			paint.setColor(calendar.iColorTextHoliday);
		}
		else {
			skin = calendar.cellDisableSkin;
			paint.setColor(calendar.iColorTextDisabled);
			paint.setAlpha(DISABLED_ALPHA);
		}

		// When skin font styles are enabled, the skin's bold, typeface, sp size, italic skew and
		// underline override the constructor's paint settings.
		if (calendar.enableSkinsFontStyles && skin != null)
		{
			// Font style: 1 = bold, 2 = italic, 3 = bold italic
			if(skin.getFontStyle() == 1 || skin.getFontStyle() == 3 )
				paint.setFakeBoldText(true);
			else
				paint.setFakeBoldText(false);
			paint.setTypeface(skin.getTypeface());
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, skin.getTextSize(), getContext().getResources().getDisplayMetrics()));
			if(skin.getFontStyle() == 2 || skin.getFontStyle() == 3)
				paint.setTextSkewX(-0.5f);
			else
				paint.setTextSkewX(0);
			if(skin.isUnderline()){
				paint.setUnderlineText(true);
			}
		}
		canvas.drawText(dayText, x, y, paint);
		
	}

	/**
	 * A press or real focus counts only when the cell is enabled; disabled cells never show the
	 * focus drawable.
	 */
	public boolean IsViewFocused(){
		if(cellEnabled){
			if(isFocused() || pressed){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A detected fling consumes the event, so no press or click follows from it.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		// ** Now we are sure it's not a gesture. It's a click.

		boolean handled = false;

		// Marks the press, redraws with the focus drawable and fades the wrapper in.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			handled = true;
			pressed = true;
			invalidate();
			startAlphaAnimIn(cellLayout);

		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			handled = true;
			pressed = false;
			invalidate();
		}

		// Clears the press flag without redrawing or claiming the event.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			pressed = false;
		}


		// Release clears the press and calls the click listener.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			handled = true;
			pressed = false;
			doItemClick();
		}

		return handled;
	}

	/**
	 * Fades the view from half to full opacity over 100 ms, starting immediately.
	 */
	public static void startAlphaAnimIn(View v) {
		AlphaAnimation animation = new AlphaAnimation(0.5f, 1f);
		animation.setDuration(100);
		animation.startNow();
		v.startAnimation(animation);
	}

	public void setEnableOrDisableDay(boolean enable){
		this.enableOrDisableDay = enable;
	}
	 /**
	   * Set for Enable or Disable day Skin
	   */
	  public void setToggleEnableDay(boolean isToggleEnableDay ){
	    this.toggleEnableDay = (isToggleEnableDay);
	  }
 
	public void setDateSkin(boolean dateSkin){
		this.dateSkin = dateSkin;
	}

	/**
	 * A LinearLayout gravity is turned into one RelativeLayout rule, checked in the order top,
	 * bottom, center; center is matched only when both center bits are set. Children with other
	 * layout params keep their own params.
	 */
	public void addCellTemplate(View child) {

	    ViewGroup.LayoutParams lpTmp = child.getLayoutParams();

	    if(lpTmp instanceof LinearLayout.LayoutParams) {

	        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)lpTmp;
	        RelativeLayout.LayoutParams lpRel = new RelativeLayout.LayoutParams(lp.width, lp.height);

	        int gravity = lp.gravity;

	        if((gravity&Gravity.TOP) == Gravity.TOP) {
	            lpRel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	            
	        } else if((gravity&Gravity.BOTTOM) == Gravity.BOTTOM) {
	            lpRel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	            
	        } else if((gravity&Gravity.CENTER) == Gravity.CENTER) {
	            lpRel.addRule(RelativeLayout.CENTER_IN_PARENT);
	        }

	        cellLayout.addView(child, lpRel);

	    } else {
	    	 cellLayout.addView(child);
	    }
	    // Only the latest template is remembered, and removeCellTemplate removes that one.
	    cellTemplate = child;

	}

    public void removeCellTemplate() {
		if (cellTemplate != null) {
			cellLayout.removeView(cellTemplate);
			cellTemplate = null;
		}
	}

    /**
     * Takes a CalendarWidget2 position from one to nine; a value outside those cases keeps the
     * centred placement.
     */
    public void setDayTextAlignment(int dayTextAlignment) {
		this.dayTextAlignment = dayTextAlignment;
	}

}
