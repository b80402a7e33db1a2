/*
 * A date-entry widget that shows a formatted date as text beside a calendar icon and lets the user
 * pick a new date from a native DatePickerDialog. The TextView itself sits with the icon inside
 * contentLayout, which sits inside focusContainer, the outer view handed to parent layouts. A tap
 * calls openCalendar, which applies the on-focus skin and shows the dialog. The dialog's set,
 * dismiss and cancel listeners write back year, month and day, refresh the text through
 * updateDisplay, and report to the state, done and cancel callbacks. applyLayout must run once,
 * after skins and icon alignment are set, to build the view tree and apply the off-focus skin.
 */
package com.solvavo.api.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.calendar.TouchGate;
import app.calendar.AppResources;
import app.calendar.StateChangeListener;
import app.calendar.LuaKeys;
import app.calendar.CancelCallback;
import app.calendar.CalendarWidget;
import app.calendar.CalendarWidget2;
import app.calendar.BlurEffect;
import app.calendar.Skin;
import app.calendar.MotionEventListener;
import app.calendar.DateDoneListener;
import runtime.MarginHelper;

/**
 * Implements both calendar widget interfaces; its layout methods act mostly on focusContainer and
 * its params rather than on the TextView.
 */
public class KonyCalendar extends TextView implements View.OnCreateContextMenuListener, CalendarWidget2, CalendarWidget {

  public static final String TAG = "KonyCalendar";

  private Skin offFocusSkin;

  private Skin onFocusSkin;

  /**
   * Outer wrapper returned by getViewObject and getView; it owns focus, the context menu, touch
   * interception and blur drawing.
   */
  private CustomLinearLayout focusContainer;

  /**
   * Holds the TextView and iconView side by side in the order chosen by applyIconLayout; skin
   * backgrounds are set on it.
   */
  private LinearLayout contentLayout;

  private LinearLayout.LayoutParams containerParams;

  private LinearLayout.LayoutParams contentParams;

  private LinearLayout.LayoutParams widgetParams;

  private LinearLayout.LayoutParams iconParams;

  private Drawable onFocusBackground = null;

  private Drawable offFocusBackground = null;

  /**
   * year, month and day use -1 for "no date". month is a zero-based Calendar index and is shifted
   * by one when reported to the state listener.
   */
  private int year = -1;

  private int month = -1;

  private int day = -1;

  /**
   * Each constant combines one horizontal and one vertical Gravity flag, suited to setAlign and
   * setContentAlign.
   */
  public static final int KONY_WIDGET_POS_TOP_LEFT = Gravity.LEFT | Gravity.TOP;
  public static final int KONY_WIDGET_POS_TOP_CENTER = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
  public static final int KONY_WIDGET_POS_TOP_RIGHT = Gravity.RIGHT | Gravity.TOP;
  public static final int KONY_WIDGET_POS_MIDDLE_LEFT = Gravity.LEFT | Gravity.CENTER_VERTICAL;
  public static final int KONY_WIDGET_POS_MIDDLE_CENTER = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
  public static final int KONY_WIDGET_POS_MIDDLE_RIGHT = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
  public static final int KONY_WIDGET_POS_BOTTOM_LEFT = Gravity.LEFT | Gravity.BOTTOM;
  public static final int KONY_WIDGET_POS_BOTTOM_CENTER = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
  public static final int KONY_WIDGET_POS_BOTTOM_RIGHT = Gravity.RIGHT | Gravity.BOTTOM;

  /**
   * Last pattern passed to setFormat; the Clear menu item and updateDisplay reapply it when no
   * full date is set.
   */
  private String format = DATE_FORMAT;

  private SimpleDateFormat dateFormat;

  /**
   * Formatted text of the current date, or empty when cleared or not yet set.
   */
  private String calendarDate = "";

  private ImageView iconView;

  private Drawable calendarIcon;

  private int iconAlignment;
  private boolean dialogShowing;
  /**
   * minDate and maxDate start at epoch millisecond 0, which setMinMaxdate treats as "no bound";
   * the reset methods restore that value.
   */
  protected Calendar minDate = Calendar.getInstance();
  protected Calendar maxDate = Calendar.getInstance();
  /**
   * null leaves the DatePicker's own calendar-grid setting alone; TRUE or FALSE is forced onto it
   * in setMinMaxdate.
   */
  private Boolean calendarViewShown = null;
  /**
   * Non-null while a dialog is open; showDatePickerDialog returns early while it is set, so only
   * one dialog exists at a time.
   */
  private DatePickerDialog datePickerDialog;
  private String accessibilityHint = "";
  private StateChangeListener stateChangeListener;
  /**
   * Unscaled padding from setPadding(int[]), kept so CustomLinearLayout.determinePadding can scale
   * it by a percentage later.
   */
  private Rect paddingRect = null;
  /**
   * Reset to false in openCalendar and set to true in onDateSet; the dismiss listener reads it to
   * tell a cancel from a date choice.
   */
  public boolean pickedDate = false;
  private CancelCallback cancelCallback = null;
  public BlurEffect blurEffect = null;
  /**
   * Takes the dialog's result. pickedDate becomes true even when the date is rejected, but fields,
   * text and the done listener change only for a date that passes IsValidDate.
   */
  private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
        int selectedDay) {
      pickedDate = true;
      if (IsValidDate(selectedDay, selectedMonth, selectedYear)) {
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;
        updateDisplay();
        if (dateDoneListener != null)
          dateDoneListener.onDone(true);
      }
      // Set the datePickerDialog to null so that a new dialog can be opened
      datePickerDialog = null;
    }
  };
  /**
   * Runs on every dismissal, whether after a date choice or a cancel. It reapplies the off-focus
   * skin and frees the dialog slot. Below API 21 no cancel listener is registered, so a cancel is
   * detected here through pickedDate still being false.
   */
  private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

    @Override
    public void onDismiss(DialogInterface dialog) {
      onfocuschange.onFocusChange(KonyCalendar.this, false);
      // Set the datePickerDialog to null so that a new dialog can be opened
      datePickerDialog = null;
      if (Build.VERSION.SDK_INT < 21 && cancelCallback != null && !pickedDate) {
        cancelCallback.onCancel();
      }
    }
  };

  // Handle on cancel
  protected DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
    @Override
    public void onCancel(DialogInterface dialog) {
      if (cancelCallback != null)
        cancelCallback.onCancel();
    }
  };

  /*
   * Check if the date is valid
   */
  public static boolean IsValidDate(int selectedDay, int selectedMonth,
      int selectedYear) {
    // A non-lenient Calendar throws IllegalArgumentException from getTime when a field is out of
    // range. Day 31 with month index 3 returns false, because that month has 30 days; a lenient
    // calendar would roll it over instead.
    Calendar instance = Calendar.getInstance();
    instance.setLenient(false);
    instance.set(selectedYear, selectedMonth, selectedDay);
    try {
      instance.getTime();
      return true;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  private OnClickListener clickListener = new OnClickListener() {
    public void onClick(View v) {
      openCalendar();
    }
  };

  /**
   * Guards applyLayout so the view tree is built once; adding the same children again would fail
   * because they already have a parent.
   */
  public boolean layoutApplied = false;

  public KonyCalendar(Context context) {
    super(context);
    iconView = new ImageView(context);
    // Fixed ids for the text view and the icon view.
    setId(111);
    iconView.setId(222);
    calendarIcon = Skin.fromName("ic_cal_icon.png");
    focusContainer = new CustomLinearLayout(context);
    contentLayout = new LinearLayout(context);
    containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    widgetParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    contentLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

    focusContainer.setOnCreateContextMenuListener(this);
    focusContainer.setFocusable(true);
    focusContainer.setOnFocusChangeListener(onfocuschange);

    contentLayout.setOnClickListener(clickListener);
    setOnClickListener(clickListener);

    AppResources appResources = AppResources.getInstance(KonyMain.getAppContext());

    String appLocale = appResources.getLocale();
    Locale locale = null;
    // Splits the app locale on "_": "en_US" gives language "en" and country "US", while a value
    // without "_" gives only a language.
    String[] strArr = appLocale.split("_");
    if(strArr.length >1) {
       locale = new Locale(strArr[0],strArr[1]);
    }else{
      locale = new Locale(strArr[0]);
    }

    dateFormat = new SimpleDateFormat(DATE_FORMAT, locale);

    // Clears both bounds to the "unset" value 0, replacing the current time that
    // Calendar.getInstance gave them.
    maxDate.setTimeInMillis(0);
    minDate.setTimeInMillis(0);
    // On API 16 and later the TextView and outer container are hidden from accessibility;
    // updateAccessibilityHint exposes contentLayout instead.
    if(KonyMain.mSDKVersion >= 16) {
      setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
      focusContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

  }

  @Override
  public void setOnCancelListener(CancelCallback callback) {
    cancelCallback = callback;
  }

  @Override
  public String getCalendarDate() {
    return calendarDate;
  }

  /**
   * First reports day, month (plus one) and year, or LuaNil for unset parts, together with the
   * formatter. If any part is unset, it shows the placeholder or pattern and stops. Otherwise it
   * formats the date, reapplies the off-focus skin, and reports the string plus a six-entry table.
   * For day 5, month index 0 and year 2000 the table holds 5, 1, 2000, 0, 0, 0.
   */
  public void updateDisplay() {
    if(stateChangeListener != null) {
      stateChangeListener.onStateChanged(LuaKeys.KEY_DAY, day != -1 ? new Double(day) : LuaNil.nil);
      stateChangeListener.onStateChanged(LuaKeys.KEY_MONTH, month != -1 ? (new Double(month) + 1) : LuaNil.nil);
      stateChangeListener.onStateChanged(LuaKeys.KEY_YEAR, year != -1 ? new Double(year) : LuaNil.nil);
      stateChangeListener.onStateChanged(LuaKeys.KEY_DATE_FORMAT, dateFormat);
    }

    if ((day == -1 || month == -1 || year == -1)) {
      setFormat(format);
      return;
    }
    Calendar instance = Calendar.getInstance();
    instance.setLenient(false);
    instance.set(year, month, day);
    calendarDate = dateFormat.format(instance.getTime());
    updateText(calendarDate);
    onfocuschange.onFocusChange(this, false);
    if(stateChangeListener != null) {
      stateChangeListener.onStateChanged(LuaKeys.KEY_DATE_STRING, calendarDate);
      LuaTable table = new LuaTable(6, 0);
      table.list.add(day != -1 ? new Double(day) : LuaNil.nil);
      table.list.add(month != -1 ? (new Double(month) + 1) : LuaNil.nil);
      table.list.add(year != -1 ? new Double(year) : LuaNil.nil);
      table.list.add(new Double(0));
      table.list.add(new Double(0));
      table.list.add(new Double(0));
      stateChangeListener.onStateChanged(LuaKeys.KEY_DATE_TABLE, table);
    }
  }

  private void updateIcon() {
    iconView.setImageDrawable(calendarIcon);
  }

  /**
   * Does nothing without a live activity. The keyboard is closed first, then the on-focus skin is
   * applied, and it stays until the dismiss listener reapplies the off-focus skin.
   */
  @Override
  public void openCalendar() {
    KonyMain konyMain = KonyMain.getActContext();
    if(konyMain == null || konyMain.isFinishing()) {
      return;
    }
    KonyMain.getActContext().closeVKeyBoard();
    onfocuschange.onFocusChange(KonyCalendar.this, true);
    // Calendar date set to false indicating that the cancel was executed and
    // not the date set
    pickedDate = false;
    showDatePickerDialog();
  }

  private DateDoneListener dateDoneListener = null;

  @Override
  public void dismissCalendar() {
    // cancel() triggers the cancel and dismiss listeners, so callbacks fire as if the user had
    // cancelled.
    if (datePickerDialog != null && datePickerDialog.isShowing()) {
      datePickerDialog.cancel();
    }
  }

  /**
   * Opens the dialog on the stored date, or on today when the stored date looks unset. A year
   * below 1900, a negative month or a day of zero or less all count as unset, and -1 in any field
   * falls under these checks.
   */
  public void showDatePickerDialog() {
    if (datePickerDialog != null) {
      return;
    }

    int year, month, day;
    if (this.year < 1900 || this.month < 0 || this.day <= 0) {
      Calendar calendar = Calendar.getInstance();
      year = calendar.get(Calendar.YEAR);
      month = calendar.get(Calendar.MONTH);
      day = calendar.get(Calendar.DAY_OF_MONTH);
    } else {
      // set selected date into datepicker also
      year = this.year;
      month = this.month;
      day = this.day;
    }
    KonyMain konyMain = KonyMain.getActContext();
    if (konyMain == null) return;

    // The anonymous subclass gives onStop an empty body.
    datePickerDialog = new DatePickerDialog(konyMain, dateSetListener, year, month, day) {
      public void onStop() {}
    };
    // The cancel listener is attached only from API 21; older versions report cancels through
    // dismissListener.
    if (Build.VERSION.SDK_INT >= 21) {
      datePickerDialog.setOnCancelListener(cancelListener);
    }
    datePickerDialog.setOnDismissListener(dismissListener);
    if (KonyMain.mSDKVersion >= 11) {
      setMinMaxdate();
    }

    // The dialog is styled only after show().
    datePickerDialog.show();
    CommonUtil.styleDatePicker(datePickerDialog);
  }

  /**
   * Applies the grid setting and date bounds to the open dialog, and does nothing when no dialog
   * exists. When minDate is after maxDate only the minimum is applied. Otherwise each bound is
   * applied only if its millis are positive, so a bound at or before the epoch counts as unset.
   */
  public void setMinMaxdate() {
    if(datePickerDialog!= null) {
      DatePicker datePicker = datePickerDialog.getDatePicker();
      if(calendarViewShown != null){
        datePicker.setCalendarViewShown(calendarViewShown);
      }
      if(minDate.getTimeInMillis() > maxDate.getTimeInMillis()) {
        datePicker.setMinDate(minDate.getTimeInMillis());

      } else {
        if(minDate.getTimeInMillis()  > 0)
          datePicker.setMinDate(minDate.getTimeInMillis());
        if(maxDate.getTimeInMillis() > 0) {
          datePicker.setMaxDate(maxDate.getTimeInMillis());
        }
      }

    }

  }

  @Override
  public void setOffFocusSkin(Skin skin) {
    offFocusSkin = skin;
    offFocusBackground = skin.getDrawable();
  }

  @Override
  public void setOnFocusSkin(Skin skin) {
    onFocusSkin = skin;
    onFocusBackground = skin.getDrawable();
  }

  /**
   * true applies the on-focus skin only if one was given; false always applies the off-focus skin.
   * Each skin styles the TextView and its drawable becomes contentLayout's background.
   */
  @Override
  public void applySkin(boolean onFocus) {
    if (onFocus) {
      if (onFocusSkin != null) {
        onFocusSkin.applyTo(this);
        contentLayout.setBackgroundDrawable(onFocusBackground);
      }
    } else {
      offFocusSkin.applyTo(this);
      contentLayout.setBackgroundDrawable(offFocusBackground);
    }
  }

  @Override
  public void setMargins(int[] margins) {
    MarginHelper.applyMargins(margins, focusContainer,containerParams);
    focusContainer.setLayoutParams(containerParams);
  }

  /**
   * Expects four values in left, top, right, bottom order. They are stored unscaled in paddingRect
   * and also applied directly.
   */
  @Override
  public void setPadding(int[] padding) {
    paddingRect = new Rect();
    paddingRect.left = padding[0];
    paddingRect.top = padding[1];
    paddingRect.right = padding[2];
    paddingRect.bottom = padding[3];
    setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
  }

  @Override
  public int getYear() {
    return year;
  }

  public void setYear(int year) {
    this.year = year;
  }

  @Override
  public int getMonth() {
    return month;
  }

  public void setMonth(int month) {
    this.month = month;
  }

  @Override
  public int getDay() {
    return day;
  }

  public void setDay(int day) {
    this.day = day;
  }

  /**
   * Takes day, month and year in that order, with month zero-based, and refreshes the text and
   * listeners at once, unlike the single-field setters.
   */
  @Override
  public void setDate(int day, int month, int year) {
    this.month = month;
    this.day = day;
    this.year = year;
    updateDisplay();
  }

  /**
   * Matches only three-letter English abbreviations, ignoring case: "Mar" gives 2, but "March"
   * gives -1.
   */
  public static int getMonthIndex(String month) {
    String mon = month.toLowerCase();
    String months[] = { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov",
        "dec" };
    for (int i = 0; i < months.length; i++) {
      if (months[i].equals(mon)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Resets the date to unset and shows the placeholder, or the current pattern if there is none.
   * No state listener is told of the change.
   */
  @Override
  public void clear() {
    year = -1;
    month = -1;
    day = -1;
    calendarDate = "";
    if (placeHolder != null) {
      updateText(placeHolder);
    } else { 
      updateText(dateFormat.toPattern());
    }
  }

  /**
   * The text is updated before the pattern is applied. SimpleDateFormat.applyPattern throws
   * IllegalArgumentException for a bad pattern, and isValidDateFormat performs that same check
   * without side effects.
   */
  @Override
  public void setFormat(String pattern) {
    format = pattern;
    if (placeHolder != null) {
      updateText(placeHolder);
    } else {
      updateText(pattern);
    }
    dateFormat.applyPattern(pattern);
  }

  /**
   * contentLayout is either VISIBLE or GONE, while the container takes the exact value: INVISIBLE
   * gives a GONE content layout inside an INVISIBLE container.
   */
  @Override
  public void setVisible(int visibility) {
    contentLayout.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    focusContainer.setVisibility(visibility);
  }

  @Override
  public void setWidgetVisibility(int mode, int visibility) {
    setVisibility(visibility);
    // When mode is -1, the content layout follows the same rule as setVisible. Otherwise it
    // takes the given value unchanged.
    if (mode == -1) {
      contentLayout.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    } else {
      contentLayout.setVisibility(visibility);
    }

    focusContainer.setVisibility(visibility);
  }

  /**
   * Width 0 with a weight lets the parent LinearLayout size the container from its share of
   * leftover space.
   */
  @Override
  public void setWeight(float weight) {
    containerParams.width = 0;
    containerParams.weight = weight;
    focusContainer.setLayoutParams(containerParams);
  }

  @Override
  public void setHeight(int height) {
    containerParams.height = height;
    focusContainer.setLayoutParams(containerParams);
  }

  @Override
  public void setHExpand(boolean expand) {
    // Expanding makes the container and contentLayout fill the parent and gives the TextView
    // weight 1, so it takes the space beside the icon.
    containerParams.width = expand ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
    contentParams.width = expand ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
    if (expand) {
      widgetParams.weight = 1;
    } else {
      widgetParams.weight = 0;
    }
    setLayoutParams(widgetParams);
    contentLayout.setLayoutParams(contentParams);
    focusContainer.setLayoutParams(containerParams);
  }

  @Override
  public void setVExpand(boolean expand) {}

  /**
   * The container's own gravity places it in its parent, and its content gravity places
   * contentLayout inside it.
   */
  @Override
  public void setAlign(int align) {
    containerParams.gravity = align;
    focusContainer.setGravity(align);
  }

  @Override
  public void setContentAlign(int align) {
    setGravity(align);
  }

  /**
   * Builds the tree focusContainer → contentLayout → text and icon, then sizes margins and applies
   * the off-focus skin. Calls after the first do nothing.
   */
  @Override
  public void applyLayout() {
    if (layoutApplied) {
      return;
    }
    focusContainer.addView(contentLayout, contentParams);
    focusContainer.setLayoutParams(containerParams);

    applyIconLayout();
    applyAll();

    layoutApplied = true;
  }

  public void applySkin() {
    applyAll();
  }

  @Override
  public void applyIconLayout() {
    // Clearing first lets this rerun after setIconAlignment without adding views twice.
    if (contentLayout.getChildCount() > 0) {
      contentLayout.removeAllViews();
    }
    // determine how icon should be added to textview , left or right
    // (alignment 1 places the icon before the text)
    if(iconAlignment == 1) {
      // Alignment 1 puts the icon before the text; any other value puts it after.
      contentLayout.addView(iconView, iconParams);
      contentLayout.addView(this, widgetParams);
    } else {
      contentLayout.addView(this, widgetParams);
      contentLayout.addView(iconView, iconParams);
    }
  }

  @Override
  public View getViewObject() {
    return focusContainer;
  }

  // Match parent case
  @Override
  public View getView() {
    // Makes contentLayout fill the container and the text take the remaining width, then lets the
    // icon scale while keeping its aspect ratio.
    contentParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
    contentParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
    contentLayout.setLayoutParams(contentParams);

    widgetParams.weight = 1;
    setLayoutParams(widgetParams);

    iconView.setAdjustViewBounds(true);
    return focusContainer;
  }

  @Override
  public void applyAll() {
    // The text margin equals the wider of the two skins' borders on every side, so it does not
    // change when focus switches skins: off-focus 2 and on-focus 4 give margins of 4. A missing
    // skin counts as 0.
    int offFocusBorder = 0;
    int onFocusBorder = 0;
    if (offFocusSkin != null)
      offFocusBorder = offFocusSkin.getBorderWidth();
    if (onFocusSkin != null)
      onFocusBorder = onFocusSkin.getBorderWidth();

    if (offFocusBorder > onFocusBorder)
      widgetParams.setMargins(offFocusBorder, offFocusBorder, offFocusBorder, offFocusBorder);
    else
      widgetParams.setMargins(onFocusBorder, onFocusBorder, onFocusBorder, onFocusBorder);

    updateIcon();
    applySkin(false);
  }

  /**
   * Attached to focusContainer and also called directly by openCalendar, the dialog listeners and
   * updateDisplay to switch skins.
   */
  public OnFocusChangeListener onfocuschange = new OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      KonyApplication.getKonyLoggerInstance().log(0, TAG,
          "OnFOcusChange called for calendar");
      applySkin(hasFocus);
    }
  };

  /**
   * The "Clear" item resets the date like clear(), but through setFormat, so the stored pattern is
   * also reapplied to the formatter.
   */
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    menu.add("Clear").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        year = -1;
        month = -1;
        day = -1;
        calendarDate = "";
        setFormat(format);
        return true;
      }
    });
  }

  /**
   * Releases the dialog, both skin drawables and their callbacks, the motion listener and any blur
   * effect; the widget should not be reused afterwards.
   */
  @Override
  public void cleanup() {
    if (datePickerDialog != null)
      datePickerDialog.dismiss();
    if(onFocusBackground != null) {
      onFocusBackground.setCallback(null);
    }
    Skin.recycleDrawable(onFocusBackground);
    if(offFocusBackground != null) {
      offFocusBackground.setCallback(null);
    }
    Skin.recycleDrawable(offFocusBackground);
    motionEventListener = null;
    removeBlurOnWidget();
  }

  @Override
  public void setCalendarIcon(Object icon) {
    // A String is resolved by name and set even if the lookup finds nothing. Any other object
    // replaces the icon only when it converts to a non-null drawable.
    if (icon instanceof String) {
      calendarIcon = Skin.fromName((String) icon);
      iconView.setImageDrawable(calendarIcon);
      return;
    }
    Drawable drawable = Skin.fromObject(icon);
    if (drawable != null) {
      calendarIcon = drawable;
      iconView.setImageDrawable(calendarIcon);
    }
  }

  @Override
  public void setIconAlignment(int align) {
    iconAlignment = align;
  }

  public int getIconAlignment() {
    return iconAlignment;
  }

  /**
   * Turns the click listeners, clickability and focusability of the text, icon and containers on
   * or off together; long clicks, which open the Clear menu, follow the same flag.
   */
  @Override
  public void setViewEnabled(boolean value) {
    if (value) {
      contentLayout.setOnClickListener(clickListener);
      setOnClickListener(clickListener);
      iconView.setOnClickListener(clickListener);
    } else {
      contentLayout.setOnClickListener(null);
      setOnClickListener(null);
      iconView.setOnClickListener(null);
    }
    focusContainer.setClickable(value);
    contentLayout.setClickable(value);
    focusContainer.setLongClickable(value);
    focusContainer.setFocusable(value);
    contentLayout.setFocusable(value);
    setClickable(value);
    iconView.setClickable(value);
  }

  /**
   * Chooses the on-focus skin's text styling while the TextView has focus, otherwise the off-focus
   * styling, and appends the shown text to the accessibility hint.
   */
  private void updateText(CharSequence calendarDate) { 
    if (hasFocus()) {
      setText(onFocusSkin.applyToText(calendarDate.toString()));
    } else {
      setText(offFocusSkin.applyToText(calendarDate.toString()));
    }
    updateAccessibilityHint(accessibilityHint + calendarDate.toString());
  }

  @Override
  public void setOnCalendarDateDoneListener(DateDoneListener onDateDoneListener) {
    dateDoneListener = onDateDoneListener;
  }

  private String placeHolder;

  @Override
  public void setPlaceHolder(String placeHolder) {
    this.placeHolder = placeHolder;
    if (placeHolder != null) {
      updateText(placeHolder);
    } else {
      updateText(dateFormat.toPattern());
    }
  }

  /**
   * requestFocus does nothing in touch mode on a view that is not focusable in touch mode, so that
   * flag is turned on just for the request.
   */
  @Override
  public void setFocus() {
    focusContainer.setFocusableInTouchMode(true);
    focusContainer.requestFocus();
    focusContainer.setFocusableInTouchMode(false);
  }

  /**
   * Builds a throwaway formatter so an invalid pattern is logged and rejected without touching
   * this widget's dateFormat.
   */
  public static boolean isValidDateFormat(String value) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
    try {
      simpleDateFormat.applyPattern(value);
    } catch (IllegalArgumentException e) {
      KonyApplication.getKonyLoggerInstance().log(0, TAG,
          value + " date format pattern is not valid " + e.toString());
      return false;
    }
    return true;
  }

  @Override
  public void setAccessibilityHint(String hint) {
    // The stored hint is kept as a prefix and joined with the current text. null clears it through
    // updateAccessibilityHint.
    if (hint != null) {
      accessibilityHint = hint;
      updateAccessibilityHint(accessibilityHint + this.getText());
    } else {
      updateAccessibilityHint(null);
    }
  }

  /**
   * Acts only above API 3. A non-null hint becomes contentLayout's description. A null hint marks
   * contentLayout unimportant and resets the stored hint on API 16 and later; below 16 it blanks
   * the description instead.
   */
  public void updateAccessibilityHint(String hint) {
    if(KonyMain.mSDKVersion > 3) {
      if (hint != null) {
        contentLayout.setContentDescription(hint);
        if(KonyMain.mSDKVersion >= 16){
          contentLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
      } else {
        if(KonyMain.mSDKVersion >= 16){
          accessibilityHint = "";
          contentLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        }else {
          contentLayout.setContentDescription("");
        }
      }
    }
  }

  @Override
  public void setStartDate(int day, int month, int year) {
    // Sets the time to midnight so the whole start day stays selectable.
    minDate.set(year, month, day, 0, 0, 0);
  }

  @Override
  public void setEndDate(int day, int month, int year) {
    // Only year, month and day change here; hour, minute and second keep whatever maxDate held
    // before.
    maxDate.set(year, month, day);
  }

  @Override
  public void resetStartDate() {
    minDate.setTimeInMillis(0);
  }

  @Override
  public void resetEndDate() {
    maxDate.setTimeInMillis(0);
  }

  public void setEnableNativeCalendarGridView(Boolean enable) {
    calendarViewShown = enable;
  }

  @Override
  public void setStateChangeListener(StateChangeListener listener) {
    stateChangeListener = listener;
  }

  /**
   * Outer container that scales the stored padding, forwards skin calls to the enclosing widget,
   * and hosts touch interception and blur drawing.
   */
  public class CustomLinearLayout extends LinearLayout implements CalendarWidget{
    private int paddingPercent;
    private boolean paddingInPixels = false;
    public CustomLinearLayout(Context context) {
      super(context);
    }
    @Override
    public void determinePadding() {
      // Reuses the last percentage. It starts at 0, so calling this before any percentage is set
      // zeroes the padding whenever paddingRect exists.
      determinePadding(paddingPercent);

    }
    public void determinePadding(int padding) {
      paddingPercent = padding;
      if(paddingRect != null){
        // Scales each side by a percentage with integer division, and the result goes to the
        // TextView rather than this layout: left 15 at 50 percent gives 7.
        int left = paddingRect.left * padding / 100;
        int top = paddingRect.top * padding / 100;
        int right = paddingRect.right * padding / 100;
        int bottom = paddingRect.bottom * padding / 100;
        KonyCalendar.this.setPadding(left, top, right, bottom);
      }
    }
    public void setIsPaddingInPixels(boolean isInPixels){
      paddingInPixels = isInPixels;
    }
    @Override
    public boolean isPaddingInPixels() {
      return paddingInPixels;
    }
    @Override
    public void setOffFocusSkin(Skin skin) {
      KonyCalendar.this.setOffFocusSkin(skin);
    }
    @Override
    public void setOnFocusSkin(Skin skin) {
      KonyCalendar.this.setOnFocusSkin(skin);
    }
    public void applySkin() {
      KonyCalendar.this.applySkin();
    }
    public String getKonyWidgetType() {
      return KonyCalendar.this.getKonyWidgetType();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
      // While TouchGate reports blocked, every touch is taken here and never reaches the children.
      // Otherwise the motion listener sees each event before normal handling.
      if(TouchGate.isBlocked()) {
        return true;
      }
      if(motionEventListener != null) {
        motionEventListener.onMotionEvent(e);
      }
      return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      // Passes the new bounds to the blur so it can size itself before drawing.
      if(blurEffect != null) {
        blurEffect.onLayout(l, t, r, b);
      }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
      // The blur is drawn after the children, so it lies on top of them.
      super.dispatchDraw(canvas);
      if(blurEffect != null) {
        blurEffect.draw();
      }
    }
  }

  /**
   * Receives every touch event intercepted by focusContainer while touches are not blocked;
   * cleanup sets it to null.
   */
  public MotionEventListener motionEventListener;

  @Override
  public void setRaiseMotionEventListener(MotionEventListener motionEventListener) {
    this.motionEventListener = motionEventListener;
  }

  /**
   * Padding work is delegated to focusContainer, which keeps the percentage and the pixel flag.
   */
  @Override
  public void determinePadding() {
    focusContainer.determinePadding();
  }
  public void determinePadding(int padding) {
    focusContainer.determinePadding(padding);
  }
  @Override
  public boolean isPaddingInPixels() {
    return focusContainer.isPaddingInPixels();
  }
  public void setIsPaddingInPixels(boolean isPixels){
    focusContainer.setIsPaddingInPixels(isPixels);
  }
  public DateDoneListener getOndatedoneListener() {
    return dateDoneListener;
  }

  /**
   * Creates the effect on first use and reapplies it on later calls. intensity is truncated to an
   * int, so 0.9 becomes 0.
   */
  @Override
  public void setBlurOnWidget(float radius, float intensity) {
    if(blurEffect == null) {
      blurEffect = new BlurEffect();
    }

    blurEffect.apply(focusContainer, radius, (int)intensity);
  }

  @Override
  public void removeBlurOnWidget() {
    if(blurEffect != null) {
      blurEffect.remove();
      blurEffect = null;
    }
  }

  public String getKonyWidgetType() {
    return "KonyCalendar";
  }

}
