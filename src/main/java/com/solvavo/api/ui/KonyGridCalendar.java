/*
 * Shows a month date picker as a navigation bar above a grid of 7×6 day cells, with a selected
 * date, optional start and end bounds, an optional list or range of dates whose enabled state is
 * changed, and optional per-date skins. Setters only store settings until applyLayout builds the
 * views once and calls applyAll. applyAll sets the selection, moves displayCalendar back to the
 * first grid cell through syncDisplayedMonth, and repaints every cell through updateCalendar.
 * Month navigation and day taps change displayMonth, displayYear or the selection and then rerun
 * syncDisplayedMonth and updateCalendar. Selection, date and month changes are pushed to the state
 * listener as values under LuaKeys keys. A cell template creator and a template scope remover must
 * be set before any repaint, because updateCalendar calls both without a null check.
 */
package com.solvavo.api.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.calendar.DateWidgetDayCell;
import com.solvavo.api.ui.calendar.DateWidgetDayHeader;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.calendar.TouchGate;
import app.calendar.AppResources;
import runtime.MarginHelper;
import app.calendar.StateChangeListener;
import app.calendar.LuaKeys;
import app.calendar.DateHelper;
import app.calendar.CancelCallback;
import app.calendar.CalendarWidget;
import app.calendar.CalendarWidget2;
import app.calendar.BlurEffect;
import app.calendar.Skin;
import app.calendar.MotionEventListener;
import app.calendar.DateDoneListener;

/**
 * Implements both calendar widget interfaces in a single view; several interface methods have
 * empty bodies because the grid keeps no icon, padding, placeholder or popup of its own.
 */
public class KonyGridCalendar extends LinearLayout implements CalendarWidget2, CalendarWidget {
    public static final String TAG = "KonyCalendar";
    private Skin onFocusSkin;
    private Skin offFocusSkin;
    private Skin gridLayoutSkin;
    private LinearLayout.LayoutParams layoutParams, contentLayoutParams;
    private Drawable onFocusDrawable = null;
    private Drawable offFocusDrawable = null;
    /**
     * A value of -1 in any of the three selection fields means no date is selected; the month is
     * 0-based, as Calendar uses it.
     */
    private int selectedDay =-1;
    private int selectedMonth=-1;
    private int selectedYear=-1;
    public final static int LAYOUT_POS_MIDDLE_LEFT = 0x10 | Gravity.CENTER_VERTICAL
            | Gravity.LEFT;
    public final static int LAYOUT_POS_MIDDLE_CENTER = 0x10 | Gravity.CENTER_VERTICAL
            | Gravity.CENTER_HORIZONTAL;
    public final static int LAYOUT_POS_MIDDLE_RIGHT = 0x10 | Gravity.CENTER_VERTICAL
            | Gravity.RIGHT;
    /**
     * Holds the selection formatted with dateFormat; it stays "" until updateCalDate formats a
     * complete selection, and clear sets it back to "".
     */
    private String calendarDate = "";
    private Drawable prevButtonDrawable;
    private Drawable nextButtonDrawable;
    /**
     * Holds the 42 day cells in row-major order, so index i sits at row i / 7 and column i % 7;
     * populateRows empties it before refilling it.
     */
    private ArrayList<DateWidgetDayCell> dayCells = new ArrayList<DateWidgetDayCell>();
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
    private SimpleDateFormat dateFormat;
    private String dateFormatPattern = DATE_FORMAT;
    /**
     * After syncDisplayedMonth this holds the date of the grid's first cell, which can fall in the
     * previous month; the month actually shown is kept in displayMonth and displayYear.
     */
    private Calendar displayCalendar = Calendar.getInstance();
    private Calendar todayCalendar = Calendar.getInstance();
    /**
     * Scratch calendar that updateCalendar starts at displayCalendar and moves forward one day for
     * each cell.
     */
    private Calendar cellCalendar = Calendar.getInstance();
    /**
     * A time of 0 means no date is selected; updateCalendar and prepareDisplayCalendar test for
     * exactly that value.
     */
    private Calendar selectionCalendar = Calendar.getInstance();
    /**
     * A time of 0 means the bound is unset; the constructor, resetStartDate and resetEndDate all
     * use that value.
     */
    private Calendar startDateCalendar = Calendar.getInstance();
    private Calendar endDateCalendar = Calendar.getInstance();
    public LinearLayout rowsLayout = null;
    public Button prevButton = null;
    public Button nextButton = null;
    private TextView monthTitle = null;
    private int firstDayOfWeek = Calendar.SUNDAY;
    /**
     * The displayed month (0-based) and its year; navigation changes these first and then rebuilds
     * displayCalendar from them.
     */
    private int displayMonth = 0;
    private int displayYear = 0;
    public final static int SELECT_DATE_REQUEST = 111;
    /**
     * These sizes start in scaled-pixel units and computeDimensions turns them into pixels in
     * place, so they must be scaled only once.
     */
    private int cellHeightDp = 38;
    private int headerHeightDp = 24;
    private int headerTextSizeDp = 12;
    private int cellTextSizeDp = 22;
    private int spacing = 1;
    private final static int colorGrayLight = 0xFFAAAAAA;
    private final static int colorGreen = 0xFF88BB88;
    private final static int colorGray = 0xFF888888;
    private final static int colorSlate = 0xFF115599;
    private final static int colorAccent = 0xFFAA5500;
    /**
     * Backgrounds used when drawing day cells; the constructor fills them with plain colour
     * drawables, and each cell skin setter replaces its drawable only when the skin supplies one.
     */
    private Drawable cellDrawable;
    private Drawable focusCellDrawable;
    private Drawable selectedCellDrawable;
    private Drawable disabledCellDrawable;
    private Drawable todayCellDrawable;
    private Drawable holidayCellDrawable;

    public Skin cellSelectedSkin = null;
    public Skin cellDisableSkin = null;
    public Skin cellHolidaySkin = null;
    public Skin cellTodaySkin = null;
    public Skin cellFocusedSkin = null;
    public Skin cellSkin = null;
    public Skin cellTextDateSkin = null;
    public Skin cellEnableOrDisableSkin = null;
    
    
    public int iColorText = 0xFFDDDDDD;
    public int iColorTextHoliday = 0xFFF0F0F0;
    public int iColorTextDisabled = 0xFFF0F0F0;
    public int iColorTextToday = 0xFF002200;
    public int iColorTextSelected = 0xFF001122;
    public int iColorTextFocused = 0xFF221100;
    /**
     * Only one of the list and the range is set at a time, because both setters call
     * clearEnabledDates before storing their own value.
     */
    private ArrayList<GregorianCalendar> enabledDates;
    private GregorianCalendar[] enabledDateRange;
    /**
     * When false, listed dates are disabled and other weekdays enabled; when true, this is
     * reversed (see updateCalendar).
     */
    private boolean enabledDatesInverted = false;
    private Drawable enableOrDisableDrawable;
    public int iColorTextEnableOrDisableDates = Color.WHITE;

    /**
     * Dates whose cells get the date skin; matching uses Calendar.equals, so entries must equal a
     * calendar built from year, month and day at midnight.
     */
    private ArrayList<GregorianCalendar> dateSkinDates;
    private Drawable dateSkinDrawable;
    public int iColorTextDateSkin = Color.WHITE;

    /**
     * Set to false by applySelectionRules when the stored selection had to fall back to today.
     */
    public boolean selectedDateSelectable = true;
    // i18n keys for the month names
    public static String[] i18nMonthsKeys = new String[] {"platform.calendar.january","platform.calendar.february","platform.calendar.march","platform.calendar.april","platform.calendar.may","platform.calendar.june","platform.calendar.july",
        "platform.calendar.august","platform.calendar.september","platform.calendar.october","platform.calendar.november","platform.calendar.december"};
    private int sideMarginDp = 8;
    /**
     * Touch-down position saved by onInterceptTouchEvent so later move events can measure their
     * distance from it.
     */
    private int touchDownY;
    private int touchDownX;
    /**
     * When true, taps select only cells in the displayed month and never trigger month navigation.
     */
    private boolean enableActiveMonthOnly;
    public boolean enableSkinsFontStyles = false;
    /**
     * Modes for cells that fall outside the displayed month: only the default mode lets a tap on
     * such a cell move to its month, and DO_NOT_SHOW_PREVIOUS_NEXT_MONTH_DATES also skips cell
     * templates for them.
     */
    public static final int DEFAULT_SHOW_PREVIOUS_NEXT_MONTH_DATES_WITH_NAVIGATION = 0;
    public static final int DO_NOT_SHOW_PREVIOUS_NEXT_MONTH_DATES = 1;
    public static final int SHOW_PREVIOUS_NEXT_MONTH_DATES_WITHOUT_NAVIGATION = 2;
    private int hidePrevNextMode = DEFAULT_SHOW_PREVIOUS_NEXT_MONTH_DATES_WITH_NAVIGATION;
    /**
     * A horizontal move must exceed this distance in pixels before the parent is asked to stop
     * intercepting touches.
     */
    public int mTouchSlop;
    public StateChangeListener iwidgetDatachangeListner;
    public BlurEffect blurHelper = null;
    
    private Rect marginRect = null;
    /**
     * Set by applyLayout; before that, setters only store values and leave the display alone, and
     * applyLayout returns early afterwards so the views are built only once.
     */
    private boolean layoutApplied = false;
    private RelativeLayout navigationBar = null;
    /**
     * Kept so that hideMonthsHeader can be called before buildLayout has created the navigation
     * bar.
     */
    private int monthHeaderVisibility = View.VISIBLE;

    /**
     * Sets default layout params and cell colours, selects today, leaves both bounds unset and
     * builds dateFormat for the app locale; no views are created until applyLayout.
     */
    public KonyGridCalendar(Context context) {
        super(context);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Default side margins
        layoutParams.setMargins(sideMarginDp,0,sideMarginDp,0);
        // Default the colors in the event that a skin is not applied
        cellDrawable = makePaintDrawable(colorGray);
        focusCellDrawable = makePaintDrawable(colorAccent);
        selectedCellDrawable = makePaintDrawable(colorSlate);
        disabledCellDrawable = makePaintDrawable(colorGrayLight);
        holidayCellDrawable = makePaintDrawable(colorGrayLight);
        todayCellDrawable = makePaintDrawable(colorGreen);

        // The selection starts on today's date, so the fields are never -1 unless clear is called.
        selectionCalendar.setTimeInMillis(System.currentTimeMillis());
        selectedYear = selectionCalendar.get(Calendar.YEAR);
        selectedMonth = selectionCalendar.get(Calendar.MONTH);
        selectedDay = selectionCalendar.get(Calendar.DAY_OF_MONTH);
        // Both bounds start at time 0, which the rest of the class reads as unset.
        endDateCalendar.setTimeInMillis(0);
        startDateCalendar.setTimeInMillis(0);

        //Init locale
        
        String locale = AppResources.getInstance(KonyMain.getAppContext()).getLocale();
        
        // A locale string such as "en_US" becomes Locale("en", "US") and "fr" becomes
        // Locale("fr"); any third part such as a variant is dropped.
        String[] localeSplit = locale.split("_");
        Locale loc;

        if (localeSplit.length > 1) {
            loc = new Locale(localeSplit[0], localeSplit[1]);
        } else {
            loc = new Locale(localeSplit[0]);
        }
        dateFormat = new SimpleDateFormat(dateFormatPattern, loc);  
        // Reads the platform touch slop for this context's display; onInterceptTouchEvent uses it
        // to tell a swipe from a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop(); 
        if(KonyMain.mSDKVersion > 14)
        {
            setDrawingCacheEnabled(true);
        }
    }
    
    
    @Override
    public String getCalendarDate() {
        return this.calendarDate;
    }

    /**
     * Pushes the stored selection to the display: it sets both calendars to the selection,
     * notifies the listener, moves the grid to the selected month and repaints the cells.
     */
    public void updateDisplay()
    {
        // Does nothing while any selection field is -1, so a cleared calendar keeps showing
        // whatever month it had.
        if (!(selectedDay == -1 || selectedMonth == -1 || selectedYear == -1))
        {
            this.selectionCalendar.set(selectedYear, selectedMonth, selectedDay);
            displayCalendar.set(selectedYear, selectedMonth, selectedDay);
            updateCalDate();
            syncDisplayedMonth();
            // updateCalendar must come after syncDisplayedMonth, because it reads displayCalendar
            // as the first grid cell.
            updateCalendar();
        }
    }

    @Override
    public void setOffFocusSkin(Skin skin) {
        offFocusSkin = skin;
        offFocusDrawable = skin.getDrawable();
    }

    @Override
    public void setOnFocusSkin(Skin skin) {
        onFocusSkin = skin;
        onFocusDrawable = skin.getDrawable();
    }
    
    /**
     * The drawable is replaced only when the skin has one, but the text colour is always taken, so
     * a skin without a background keeps the default colour drawable and still changes the text.
     */
    public void setCellSkin(Skin skin){
        Drawable drawable = skin.getDrawable();
        if(drawable != null){
            cellDrawable = drawable;
        }
        iColorText = skin.getTextColor();
        cellSkin = skin;
    }
    
    public void setFocussedCellSkin(Skin skin){
        Drawable drawable = skin.getDrawable();
        if(drawable != null){
            focusCellDrawable = drawable;
        }
        iColorTextFocused = skin.getTextColor();
        cellFocusedSkin = skin;
    }
    
    public void setSelectedCellSkin(Skin skin){
        Drawable drawable = skin.getDrawable();
        if(drawable != null){
            selectedCellDrawable = drawable;
        }
        iColorTextSelected = skin.getTextColor();
        cellSelectedSkin = skin;
    }
    
    public void setDisableCellSkin(Skin skin){
        Drawable drawable = skin.getDrawable();
        if(drawable != null){
            disabledCellDrawable = drawable;
        }
        iColorTextDisabled = skin.getTextColor();
        cellDisableSkin = skin;
    }
    
    public void setHolidayCellSkin(Skin skin){
        Drawable drawable = skin.getDrawable();
        if(drawable != null){
            holidayCellDrawable = drawable;
        }
        iColorTextHoliday = skin.getTextColor();
        cellHolidaySkin = skin;
    }
    
    public void setTodayCellSkin(Skin skin){
        Drawable drawable = skin.getDrawable();
        if(drawable != null){
            todayCellDrawable = drawable;
        }
        iColorTextToday = skin.getTextColor();
        cellTodaySkin = skin;
    }
    
    @Override
    public void applySkin(boolean childrenOnly) {
    }
    
    /**
     * Needs buildLayout to have run first, since it uses rowsLayout and monthTitle directly;
     * popUpMode must be set before this call for the white title to appear.
     */
    public void applySkin() {
        
        if (gridLayoutSkin != null) {
            rowsLayout.setBackgroundColor(gridLayoutSkin.getBackgroundColor());
            gridLayoutSkin.applyTo(monthTitle);
            
        }else {
            monthTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            monthTitle.setTextSize(19);
            // Popup mode draws the default title in white and the inline grid in dark grey.
            if(popUpMode) {
                monthTitle.setTextColor(Color.WHITE);
            } else {
                monthTitle.setTextColor(Color.DKGRAY);
            }
        }
    }
    
    @Override
    public void setMargins(int[] margins) {
        marginRect = new Rect();
        marginRect.left = margins[0];
        marginRect.top = margins[1];
        marginRect.right = margins[2];
        marginRect.bottom = margins[3];
        MarginHelper.applyMargins(margins, this, layoutParams);
        setLayoutParams(layoutParams);
    }
    
    @Override
    public void setPadding(int[] padding) {
    }
    
    @Override
    public int getYear()
    {
        return selectedYear;
    }
    
    
    @Override
    public int getMonth()
    {
        return selectedMonth;
    }
    
    @Override
    public int getDay()
    {
        return selectedDay;
    }
    
    /*
     * Returns month in number that is compatible to Calendar.set fn.
     * Month number starts from 0.
     */
    public static int getMonthIndex(String month)
    {
        // Matches only three-letter English abbreviations in any letter case: "Mar" gives 2 and
        // "march" gives -1.
        String monthCopy = month.toLowerCase();
        String[] months = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};
        int index;
        
        for ( index = 0; index < months.length; ++index)
        {
            if(months[index].equals(monthCopy))
            {
                return index;
            }
        }

        return -1;
    }
    
    /*
     * Validate the date
     */
    public static boolean IsValidDate(int day, int month, int year)
    {
        // Months are 0-based here, so (29, 1, 2023) is 29 February 2023 and returns false, while
        // (29, 1, 2024) returns true.
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(false); //So invalid dates are not smartly fixed
        calendar.set(year, month, day);
        
        try
        {
            // Try to get the time from the calendar.
            calendar.getTime();
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
        
        return true; //Date was valid
    }
    
    /*
     * Clear the datewidget
     */
    @Override
    public void clear()
    {
        // The listener is not told about the cleared selection; deselectAll also sets
        // selectionCalendar to 0, so the next repaint shows no selected cell.
        this.selectedYear = -1;
        this.selectedMonth = -1;
        this.selectedDay = -1;
        calendarDate = "";
        deselectAll();
    }
    
    @Override
    public void setFormat(String newPattern)
    {
        // calendarDate keeps its old text until updateCalDate runs again with the new pattern.
        this.dateFormatPattern = newPattern;
        dateFormat.applyPattern(dateFormatPattern);
    }
    
    public String getFormat()
    {
        return dateFormatPattern;
    }
    
    @Override
    public void setVisible(int visibility) {
        // Any value other than VISIBLE hides the view with GONE, never INVISIBLE.
        setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void setWidgetVisibility(int mode, int visibility) {
        // The mode argument is ignored; the visibility value is passed straight to the view.
        setVisibility(visibility);
    }
   
    @Override
    public void setWeight(float weight) {
        // A width of 0 together with a weight lets the parent LinearLayout share out the spare
        // width by weight.
        layoutParams.width = 0;
        layoutParams.weight = weight;
        setLayoutParams(layoutParams);
    }
    
    @Override
    public void setHeight(int height) {
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }
    
    @Override
    public void setHExpand(boolean hExpand) {
        // Only changes the stored params; the new width takes effect at the next setLayoutParams
        // call, for example from setHeight, setWeight or applyLayout.
        layoutParams.width = (hExpand ? LayoutParams.FILL_PARENT : LayoutParams.WRAP_CONTENT);
    }
    
    @Override
    public void setVExpand(boolean vExpand) {
    }
    
    @Override
    @SuppressWarnings("deprecation")
    public void setAlign(int halign) {
        // The alignment value is used directly as the gravity for this vertical LinearLayout's
        // children.
        setGravity(halign);
    }
    
    @Override
    public void setContentAlign(int contentAlign) {
    }
    
    /**
     * Turns the stored sizes into pixels with the scaled-pixel factor; on a display where that
     * factor is 2, cellHeightDp goes from 38 to (int)(76 + 0.5) = 76.
     */
    private void computeDimensions() {
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getContext().getResources().getDisplayMetrics());
        cellHeightDp = (int) (cellHeightDp * scale + 0.5);
        headerHeightDp = (int) (headerHeightDp * scale + 0.5);
        headerTextSizeDp = (int) (headerTextSizeDp * scale + 0.5);
        cellTextSizeDp = (int) (cellTextSizeDp * scale + 0.5);
        
    }
    
    @Override
    public void applyLayout() {
        // Runs only once; a second run would scale the sizes again and add a second set of rows.
        if (layoutApplied)
            return;
        // Sizes must be in pixels before buildLayout creates cells and headers, and applyAll must
        // follow buildLayout because it uses the views it makes.
        computeDimensions();
        firstDayOfWeek = Calendar.SUNDAY;
        buildLayout();
        setLayoutParams(layoutParams);
        applyAll();
        layoutApplied = true;
    }
    
    @Override
    public void applyAll() {
        // The content margin equals the larger border width of the two focus skins, so either
        // border fits: with borders of 2 and 4 the margin is 4 on every side.
        int offFocusMargin = 0;
        int focusMargin = 0;
        if(offFocusSkin != null)
            offFocusMargin = offFocusSkin.getBorderWidth();
        if(onFocusSkin != null)
            focusMargin = onFocusSkin.getBorderWidth();
        if (offFocusMargin > focusMargin) {
            contentLayoutParams.setMargins(offFocusMargin,offFocusMargin,offFocusMargin,offFocusMargin);
        } else {
            contentLayoutParams.setMargins(focusMargin,focusMargin,focusMargin,focusMargin);
        }
        
        // Styles the month title before updateCalendar fills the cells.
        applySkin();
        // This must run after buildLayout. A selection cleared to -1 is left unset, so the grid
        // shows today's month with no day selected.
        if (selectedDay != -1 && selectedMonth != -1 && selectedYear != -1) {
        selectionCalendar.set(selectedYear, selectedMonth, selectedDay);
        // once setDisplayedMonth has positioned displayCalendar, don't move it here
        if (!displayMonthFixed) {
        displayCalendar.set(selectedYear, selectedMonth, selectedDay);

        }
        }
        // Tells the listener about the current selection, then places displayCalendar on the
        // grid's first cell and paints; the selected cell, if any, takes focus.
        updateCalDate();
        displayCalendar = prepareDisplayCalendar();
        DateWidgetDayCell selectedCell = updateCalendar();
        if (selectedCell != null)
            selectedCell.requestFocus();
    }
    
    /**
     * Stacks the navigation bar above the rows holder; populateRows fills the holder with the day
     * header and six rows of cells.
     */
    private void buildLayout() {
        this.setOrientation(VERTICAL);
        
        // ================================
        // Calendar Grid
        // ================================
        navigationBar = new RelativeLayout(getContext());
        // Applies any hideMonthsHeader call made before the layout existed.
        navigationBar.setVisibility(monthHeaderVisibility);
        rowsLayout = createLayout(VERTICAL);
        generateTopButtons(navigationBar);
        populateRows();

        // assemble
        this.addView(navigationBar);
        this.addView(rowsLayout);
    }

    public void onSelect() { }

    /**
     * Sends the selection to the state listener. The month key and the date table are both
     * 1-based; the table ends with three zero time fields.
     */
    public void updateCalDate() {
        // The listener always gets the day, month, year and format keys, with nil for fields that
        // are -1; the date string and table are sent only for a complete selection.
        if (iwidgetDatachangeListner != null) {
            // Push the day, month, year and format to the widget state
            iwidgetDatachangeListner.onStateChanged(LuaKeys.KEY_DAY, (selectedDay != -1 ? new Double(selectedDay) : LuaNil.nil));
            iwidgetDatachangeListner.onStateChanged(LuaKeys.KEY_MONTH, (selectedMonth != -1 ? new Double(
                    selectedMonth + 1) : LuaNil.nil));
            iwidgetDatachangeListner.onStateChanged(LuaKeys.KEY_YEAR, (selectedYear != -1 ? new Double(selectedYear)
                    : LuaNil.nil));
            // Sends the SimpleDateFormat object itself, not its pattern string.
            iwidgetDatachangeListner.onStateChanged(LuaKeys.KEY_DATE_FORMAT, dateFormat);
            
        }
        // The selection must be a real date: with a non-lenient calendar, getTime throws
        // IllegalArgumentException for a day such as 30 in month 1.
        if (selectedDay != -1 && selectedMonth != -1 && selectedYear != -1) {
            Calendar cal = Calendar.getInstance();
            cal.setLenient(false); // So invalid dates are not smartly fixed
            cal.set(selectedYear, selectedMonth, selectedDay);
            calendarDate = dateFormat.format(cal.getTime());
            
            if (iwidgetDatachangeListner != null) {
                iwidgetDatachangeListner.onStateChanged(LuaKeys.KEY_DATE_STRING, calendarDate);
                // Day, 1-based month, year and three zeros make six entries, matching the capacity
                // passed here.
                LuaTable table = new LuaTable(6, 0);
                table.list.add((selectedDay != -1 ? new Double(selectedDay) : LuaNil.nil));
                table.list.add((selectedMonth != -1 ? new Double(selectedMonth + 1) : LuaNil.nil));
                table.list.add((selectedYear != -1 ? new Double(selectedYear) : LuaNil.nil));
                table.list.add(0.00);
                table.list.add(0.00);
                table.list.add(0.00);
                iwidgetDatachangeListner.onStateChanged(LuaKeys.KEY_DATE_TABLE, table);
            }
        }
    }

    /**
     * Builds one row of seven cells; each is added to dayCells as it is created, so row order and
     * list order stay the same.
     */
    private View createDayRow() {
        LinearLayout rowLayout = createRowLayout(HORIZONTAL);
        
        for (int i = 0; i < 7; i++) {
            DateWidgetDayCell dayCell = new DateWidgetDayCell(this, getContext(), 
            		cellHeightDp, cellTextSizeDp);
            // Every cell shares the single listener mOnDayCellClick, which finds the tapped date
            // through the cell it is given.
            dayCell.setItemClick(mOnDayCellClick);
            dayCells.add(dayCell);
            rowLayout.addView(dayCell.getWidget());
        }
        return rowLayout;
    }
    
    /**
     * Header labels come from DateHelper.adjustDayOfWeek for column i and firstDayOfWeek, so they
     * line up with the columns that syncDisplayedMonth produces.
     */
    private View createHeaderRow() {
        LinearLayout rowLayout = createLayoutFillParent(HORIZONTAL);
        
        for (int i = 0; i < 7; i++) {
            DateWidgetDayHeader dayHeader = new DateWidgetDayHeader(getContext(), cellHeightDp, headerHeightDp,
                    headerTextSizeDp);
            dayHeader.setData(DateHelper.adjustDayOfWeek(i, firstDayOfWeek));
            rowLayout.addView(dayHeader);
        }
        return rowLayout;
    }
   
    /**
     * Builds a full-width, wrap-height, centred LinearLayout with the same settings as
     * createRowLayout.
     */
    public LinearLayout createLayoutFillParent(int orientation) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(orientation);
      
        layout.setGravity(Gravity.CENTER);
        return layout;
    }
    
    /**
     * Adds the day header and then six rows, giving 42 cells, enough for any month: a 31-day month
     * whose first day falls in column 6 needs 6 + 31 = 37 cells.
     */
    private void populateRows() {
        // Prepare layout
        rowsLayout.setGravity(Gravity.CENTER);
        
        daysHeader = createHeaderRow();
        daysHeader.setVisibility(daysHeaderVisibility);
        rowsLayout.addView(daysHeader);
        // Emptied before the rows are added, so dayCells matches exactly the cells in rowsLayout.
        dayCells.clear();
        for (int i = 0; i < 6; i++) {
            View rowView = createDayRow();
            rowsLayout.addView(rowView);
        }
    }
    
    /**
     * Refreshes today's date, aims displayCalendar at the selection (or at today when there is
     * none) and then steps it back to the first grid cell.
     */
    private Calendar prepareDisplayCalendar() {
        // Positions the display calendar at the start of the month
        // and the first grid cell.
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        todayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        
        // no date as yet selected. as the default display
        // the today's one
        if (selectionCalendar.getTimeInMillis() == 0) {
            // When setDisplayedMonth has fixed the month, displayCalendar keeps the position it
            // set and only its first day of week is updated.
            if (!displayMonthFixed) {
                displayCalendar.setTimeInMillis(System.currentTimeMillis());
            }
            displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        }
        
        // there is a selected date - use that
        else {
            if (!displayMonthFixed) {
                displayCalendar.setTimeInMillis(selectionCalendar.getTimeInMillis());
            }
            displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        }
        // syncDisplayedMonth turns the chosen date into the first grid cell of its month and
        // refreshes the title.
        syncDisplayedMonth();
        return displayCalendar;
    }

    /////////////////////////////////////////////////////////////////////////////
    
    public LinearLayout createLayout(int orientation) {
        // Returns a DayRowsHolder, so every row inside is measured at a width that is a whole
        // multiple of seven.
        LinearLayout layout = new DayRowsHolder(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(orientation);
       
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    public LinearLayout createRowLayout(int orientation) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(orientation);
       
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    /**
     * Places the previous button on the left, the title in the centre and the next button on the
     * right of a RelativeLayout; custom button images stored earlier replace the named default
     * drawables.
     */
    public void generateTopButtons(RelativeLayout navigationBar) {
        
        navigationBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        navigationBar.setPadding(0,0,0,1);
        monthTitle = new TextView(getContext());
        
        monthTitle.setText("");
        // The title can take focus only when accessibility is on, so screen readers can reach it
        // without it taking focus in normal use.
        if (((AccessibilityManager) KonyMain.getAppContext().getSystemService(Context.ACCESSIBILITY_SERVICE))
                .isEnabled()) {
            monthTitle.setFocusable(true);
        }
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        monthTitle.setLayoutParams(param);
        monthTitle.setGravity(Gravity.CENTER);
        prevButton = new Button(getContext());
        prevButton.setContentDescription("Previous Month");
        RelativeLayout.LayoutParams prevParam = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        prevParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        prevParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        prevButton.setLayoutParams(prevParam);
        // The static prev value is given to the previous button as its view id.
        prevButton.setId(prev);
        
        Drawable drawable;
        drawable = (prevButtonDrawable != null ? prevButtonDrawable : Skin.fromName("ic_cal_prev"));
        prevButton.setBackgroundDrawable(drawable);

        nextButton = new Button(getContext());
        nextButton.setContentDescription("Next Month");
        RelativeLayout.LayoutParams nextParam = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nextParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        nextButton.setLayoutParams(nextParam);
        
		drawable = (nextButtonDrawable != null ? nextButtonDrawable : Skin
		    .fromName("ic_cal_next"));

        nextButton.setBackgroundDrawable(drawable);
      
        // The buttons call the same month steps as tapping an outside-month cell, so both paths
        // repaint and notify the listener the same way.
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setPrevMonthItem();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setNextMonthItem();
            }
        });
      
        navigationBar.setGravity(Gravity.CENTER);
        navigationBar.addView(prevButton);
        navigationBar.addView(monthTitle);
        navigationBar.addView(nextButton);
       
    }

    /**
     * Stored only; applySkin and updateMonthTitle read it, so it should be set before applyLayout.
     */
    public void setGridLayoutskin(Skin skin)
    {
        gridLayoutSkin = skin;
    }

    /**
     * A String is looked up by name and any other object goes through Skin.fromObject; the result
     * is used only when generateTopButtons builds the button later.
     */
    public void setPrevImageSrc(Object prevButtonDrawableImage)
    {
        if (prevButtonDrawableImage instanceof String)
            this.prevButtonDrawable = Skin.fromName((String)prevButtonDrawableImage);
        else
            this.prevButtonDrawable = Skin.fromObject(prevButtonDrawableImage);
    }

    public void setNextImageSrc(Object nextButtonDrawableImage) {
        if (nextButtonDrawableImage instanceof String)
            this.nextButtonDrawable = Skin.fromName((String)nextButtonDrawableImage);
        else
            this.nextButtonDrawable = Skin.fromObject(nextButtonDrawableImage);
    }
    
    /**
     * Shows today's month without changing the selection.
     */
    public void setTodayViewItem() {
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        todayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        displayCalendar.setTimeInMillis(todayCalendar.getTimeInMillis());
        displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        syncDisplayedMonth();
        updateCalendar();
    }

    /**
     * Moves forward one month and wraps December to January: month 11 of 2024 becomes month 0 of
     * 2025.
     */
    public void setNextMonthItem()
    {
        displayMonth++;
        if (displayMonth == 12)
        {
            displayMonth = 0;
            displayYear++;
        }
        // The listener hears of the new month here and again from syncDisplayedMonth below.
        notifyMonthChanged();
        // The day is set to 1 before the month changes; otherwise a grid start such as the 29th
        // could spill into the month after a short February.
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.MONTH, displayMonth);
        displayCalendar.set(Calendar.YEAR, displayYear);
        syncDisplayedMonth();
        updateCalendar();
    }

    /**
     * Moves forward one year and keeps the displayed month.
     */
    public void setNextYearItem()
    {
        displayYear++;
        notifyMonthChanged();
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.MONTH, displayMonth);
        displayCalendar.set(Calendar.YEAR, displayYear);
        syncDisplayedMonth();
        updateCalendar();
    }

    /**
     * Reads the shown month from displayCalendar, then moves displayCalendar back from the 1st to
     * the start of its grid week, so it ends as the date of cell 0.
     */
    private void syncDisplayedMonth() {
        displayMonth = displayCalendar.get(Calendar.MONTH);
        displayYear = displayCalendar.get(Calendar.YEAR);
        notifyMonthChanged();
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        updateMonthTitle();
        // step back to the first day of the week shown in the grid
        int adjust = 0;
        // With Monday first, a month starting on Wednesday (DAY_OF_WEEK 4) gives 4 - 2 = 2 days
        // back; one starting on Sunday gives -1, which is set to 6, so the grid begins on the
        // Monday before.
        if (firstDayOfWeek == Calendar.MONDAY)
        {
            adjust = displayCalendar.get(Calendar.DAY_OF_WEEK) - 2;
            if (adjust < 0)
            {
                adjust = 6;
            }
        }
        // With Sunday first, a month starting on Wednesday gives 4 - 1 = 3, so the grid begins on
        // the Sunday three days earlier.
        if (firstDayOfWeek == Calendar.SUNDAY)
        {
            adjust = displayCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (adjust < 0)
            {
                adjust = 6;
            }
        }
        // Adding to DAY_OF_WEEK moves the date by whole days and can cross into the previous
        // month.
        displayCalendar.add(Calendar.DAY_OF_WEEK, -adjust);
    }

    /**
     * Builds the title as the month name, a space and the year, using the displayed month while
     * displayCalendar is still on the 1st.
     */
    private void updateMonthTitle() {
        
        String monthName = null;
        
        int currentMonth = displayCalendar.get(Calendar.MONTH);
        // Looks the name up through the i18n keys, which are indexed by the 0-based month.
        monthName = AppResources.getInstance(KonyMain.getAppContext()).getString(
                new Object[] { i18nMonthsKeys[currentMonth] });
        
        // Falls back to DateHelper's month name when no text is found for the key.
        if (monthName == null || monthName.length() == 0) {
        monthName = DateHelper.getMonthName(currentMonth);
        }
        String title = monthName + " " + displayCalendar.get(Calendar.YEAR);
        if (gridLayoutSkin != null) {
            monthTitle.setText(gridLayoutSkin.applyToText(title));
        }
        else {
            monthTitle.setText(title);
        }
    }

    /**
     * Moves back one month and wraps January to December: month 0 of 2025 becomes month 11 of
     * 2024.
     */
    public void setPrevMonthItem() {
        displayMonth--;
        if (displayMonth == -1) {
            displayMonth = 11;
            displayYear--;
        }
        notifyMonthChanged();
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.MONTH, displayMonth);
        displayCalendar.set(Calendar.YEAR, displayYear);
        syncDisplayedMonth();
        updateCalendar();
    }

    public void setPrevYearItem()
    {
        displayYear--;

        notifyMonthChanged();
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.MONTH, displayMonth);
        displayCalendar.set(Calendar.YEAR, displayYear);
        syncDisplayedMonth();
        updateCalendar();
    }

    /**
     * Walks the 42 cells from the grid start, one day per cell, giving each its date, today and
     * weekend flags, selection, enabled state, template and alignment; it returns the selected
     * cell or null.
     */
    public DateWidgetDayCell updateCalendar() {
        DateWidgetDayCell selectedCell = null;
        // These locals hide the fields of the same names and are read from selectionCalendar
        // instead.
        int selectedDay = 0;
        boolean hasSelection = false;
        // Time 0 in selectionCalendar means no date is selected, even though its year, month and
        // day are still read below.
        if (selectionCalendar.getTimeInMillis() != 0) {
            hasSelection = true;
        }
        
        int selectedYear = selectionCalendar.get(Calendar.YEAR);
        int selectedMonth = selectionCalendar.get(Calendar.MONTH);
        selectedDay = selectionCalendar.get(Calendar.DAY_OF_MONTH);
        
        int endDateYear = endDateCalendar.get(Calendar.YEAR);
        int endDateMonth = endDateCalendar.get(Calendar.MONTH);
        int endDateDay = endDateCalendar.get(Calendar.DAY_OF_MONTH);
        
        int startDateYear = startDateCalendar.get(Calendar.YEAR);
        int startDateMonth = startDateCalendar.get(Calendar.MONTH);
        int startDateDay = startDateCalendar.get(Calendar.DAY_OF_MONTH);
        
        // cellCalendar is a copy, so walking the cells leaves displayCalendar on the first grid
        // cell.
        cellCalendar.setTimeInMillis(displayCalendar.getTimeInMillis());
        // The scope remover runs before templates are removed and re-added for each cell.
        templateScopeRemover.removeScope();
        boolean gridRestRowsHidden = false;
        for (int i = 0; i < dayCells.size(); i++) {
            
            int cellMonth = cellCalendar.get(Calendar.MONTH);
            
            DateWidgetDayCell dayCell = dayCells.get(i);
            dayCell.removeCellTemplate(); //remove existing template
            
            // do not display rest dates if it is the last row and rest of the dates are from next month
            if (dynamicRows && i > 34)
            {
                // In the sixth row (cells 35 to 41), leading cells outside the displayed month are
                // hidden until one in that month appears; from then on the rest of the row is
                // shown. A 30-day month starting in column 0 hides the whole sixth row.
                if (!gridRestRowsHidden && !(cellMonth == displayMonth))
                {
                    dayCell.setVisibility(View.GONE);
                    continue;
                }
                else
                {
                    gridRestRowsHidden = true;
                    dayCell.setVisibility(View.VISIBLE);
                }
            }
            
            boolean holiday = false;
            int cellYear = cellCalendar.get(Calendar.YEAR);
            int cellDay = cellCalendar.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = cellCalendar.get(Calendar.DAY_OF_WEEK);
            boolean inDateSkinList = false;
            
            // Cells in the date-skin list are flagged here so that they can be drawn with
            // dateSkinDrawable.
            if (this.dateSkinDates != null)
                inDateSkinList = isInDateSkinList(cellYear, cellMonth, cellDay);
            
            dayCell.setDateSkin(inDateSkinList);
            boolean today = false;
            if ((todayCalendar.get(Calendar.YEAR) == cellYear) && (todayCalendar.get(Calendar.MONTH) == cellMonth) &&
                    (todayCalendar.get(Calendar.DAY_OF_MONTH) == cellDay)) {
                today = true;
            }
            
            // Only Saturday and Sunday are treated as holidays.
            if (dayOfWeek == Calendar.SATURDAY || (dayOfWeek == Calendar.SUNDAY)) {
                holiday = true;
            }
            
            // Each cell also gets displayMonth so that it can tell whether it lies in the month
            // being shown.
            dayCell.setData(cellYear, cellMonth, cellDay, today, holiday, this.displayMonth);
            boolean selected = false;
            // A cell counts as selected only when a selection exists and year, month and day all
            // match.
            if (hasSelection && selectedDay == cellDay && (selectedMonth == cellMonth && (selectedYear == cellYear))) {
                selected = true;
            }
            
            dayCell.setSelected(selected);
            
            if (selected) {
                selectedCell = dayCell;
            }
            
            boolean cellEnabled = false;
            
            boolean isBeforeEnd = false;
            boolean isAfterStart = false;
            // A cell is after the start when its year, month and day compare at least equal, so
            // the start date is included; an unset start stays at time 0.
            if (cellYear > startDateYear) {
                isAfterStart = true;
            } else if (cellYear == startDateYear) {
                if (cellMonth > startDateMonth) {
                    isAfterStart = true;
                } else if (cellMonth == startDateMonth) {
                    if (cellDay >= startDateDay) {
                        isAfterStart = true;
                    }
                }
            }
            
            // With an end bound, a cell must also be on or before the end date; with none, every
            // cell after the start passes.
            if (endDateCalendar.getTimeInMillis() != 0) {
                if (isAfterStart) {
                    // start date also selectable
                    if (cellYear < endDateYear) {
                        isBeforeEnd = true;
                    } else if (cellYear == endDateYear) {
                        if (cellMonth < endDateMonth) {
                            isBeforeEnd = true;
                        } else if (cellMonth == endDateMonth) {
                            if (cellDay <= endDateDay) {
                                isBeforeEnd = true;
                            }
                        }
                    }
                }
            } 
            else if (endDateCalendar.getTimeInMillis() == 0) {
                if (isAfterStart) {
                    isBeforeEnd = true;
                }
            }
             
            // Enabled only when both bounds pass; the weekend and list rules below can still
            // change this.
            if (isBeforeEnd && isAfterStart)
            {
                cellEnabled = true;
            }
            
            // setWeekendSelect(false) is called only for a weekend cell that would otherwise be
            // enabled.
            if (!weekendSelectable && cellEnabled && holiday) // weekend cells are disabled when weekends are not selectable
            {
                cellEnabled = false;
                dayCell.setWeekendSelect(false);
            }
            else
                dayCell.setWeekendSelect(true);
            // Both flags are cleared for every cell first, so no flag from a previous repaint
            // remains.
            dayCell.setEnableOrDisableDay(false);
            dayCell.setToggleEnableDay(false);
            // Built at midnight of the cell's date so that Calendar.equals can match list entries
            // made the same way.
            GregorianCalendar cellDate = new GregorianCalendar(cellYear, cellMonth, cellDay);
            
            // modifies enabled value when an enabled dates list or range is set
            if (isBeforeEnd && isAfterStart && (enabledDates != null || enabledDateRange != null))
            {
                // The list rules apply only inside the start and end bounds; a listed cell takes
                // the value of enabledDatesInverted, which can enable a weekend even when weekends
                // are not selectable.
                if(isInEnabledList(cellDate)) // condition if date is in the enable list
                {
                    cellEnabled =  enabledDatesInverted;// listed dates are enabled only for an inverted list
                    dayCell.setEnableOrDisableDay(true);
                    
                    // A selected cell that the list disables loses its selection unless it is
                    // today's cell.
                    if (!enabledDatesInverted && selected)
                    {
                        if(!today) // Check for current date should not be reset
                        {
                    selectedCell = null;
                    dayCell.setSelected(false);
                        }
                }
                }
                else if(!holiday)
                {
                    dayCell.setToggleEnableDay(true);//only non holiday cells should be enabled
                    // Unlisted weekday cells become enabled in normal mode and disabled in
                    // inverted mode; unlisted weekend cells keep the value decided above.
                    cellEnabled = !enabledDatesInverted;
                    if (selected && !cellEnabled)
                    {
                        if(!today) // Check for current date should not be reset
                        {
                    selectedCell = null;
                    dayCell.setSelected(false);
                        }
                    }
                }
            }

            //skipping templates for previous and next month dates in case the flag is set to not to show them. 
            if (hidePrevNextMode == DO_NOT_SHOW_PREVIOUS_NEXT_MONTH_DATES){
                // In this mode only cells of the displayed month get a template; in every other
                // mode all 42 cells do.
                if (cellMonth == this.displayMonth){
                    addCellTemplate(cellDate, dayCell);
                }
            }else{
            	addCellTemplate(cellDate, dayCell);
            }

            // The enabled state is set after the template is added, so it applies to the cell as
            // it will be drawn.
            dayCell.setCellEnabled(cellEnabled);

            dayCell.setDayTextAlignment(this.dayTextAlignment);

            dayCell.invalidate(); // refresh
            // Advances the scratch calendar by one day, so cell i shows the grid start plus i
            // days.
            cellCalendar.add(Calendar.DATE, 1);
        }
        // Null when no cell matches the selection or when the list rules removed it.
        return selectedCell;
    }
    
    @Override
    public View getViewObject() {
        return this;
    }
    
    @Override
    public View getView() {
        return this;
    }
    
    @Override
    public void cleanup() {
        
        //Release the cached drawables
        if (onFocusDrawable != null)
            onFocusDrawable.setCallback(null);
        // Each cached drawable is detached from its callback before being recycled; drawables that
        // are null are still passed to Skin.recycleDrawable.
        Skin.recycleDrawable(onFocusDrawable);
        if (offFocusDrawable != null)
            offFocusDrawable.setCallback(null);
        Skin.recycleDrawable(offFocusDrawable);
        if (cellDrawable != null)
            cellDrawable.setCallback(null);
        Skin.recycleDrawable(cellDrawable);
        if (focusCellDrawable != null)
            focusCellDrawable.setCallback(null);
        Skin.recycleDrawable(focusCellDrawable);
        if (selectedCellDrawable != null)
            selectedCellDrawable.setCallback(null);
        Skin.recycleDrawable(selectedCellDrawable);
        if (disabledCellDrawable != null)
            disabledCellDrawable.setCallback(null);
        Skin.recycleDrawable(disabledCellDrawable);
        if (todayCellDrawable != null)
            todayCellDrawable.setCallback(null);
        Skin.recycleDrawable(todayCellDrawable);
        if (holidayCellDrawable != null)
            holidayCellDrawable.setCallback(null);
        Skin.recycleDrawable(holidayCellDrawable);
        if (prevButtonDrawable != null)
            prevButtonDrawable.setCallback(null);
        Skin.recycleDrawable(prevButtonDrawable);
        if (nextButtonDrawable != null)
            nextButtonDrawable.setCallback(null);
        Skin.recycleDrawable(nextButtonDrawable);
        if (enableOrDisableDrawable != null)
            enableOrDisableDrawable.setCallback(null);
        Skin.recycleDrawable(enableOrDisableDrawable);
        if (dateSkinDrawable != null)
            dateSkinDrawable.setCallback(null);
        Skin.recycleDrawable(dateSkinDrawable);
        // The views are removed, so this instance needs its layout built again before any further
        // display.
        removeAllViews();
        
        //Release the motion event listener and the blur
        motionEventListener = null;
        removeBlurOnWidget();
    }
    
    @Override
    public void setCalendarIcon(Object iconObject) {
    }
    
    @Override
    public void setIconAlignment(int iconAlignment) {
    }
    
    @Override
    public void setViewEnabled(boolean enabled) {
        // Changes only this container; the day cells keep their own enabled state.
        setClickable(enabled);
        setFocusable(enabled);
    }

    public void deselectAll() {
        // Clears the selection time so that later repaints show no selected cell; the selection
        // fields are not changed here.
        selectionCalendar.setTimeInMillis(0);
        for (int i = 0; i < dayCells.size(); i++) {
            DateWidgetDayCell cell = dayCells.get(i);
            if (cell.getSelected()) {
                cell.setSelected(false);
                continue;
            }
        }
    }
    
    @Override
    public void setDate(int day, int month, int year) {
        // only accept the date when it lies within the start/end range
        if (isDateInRange(day, month, year)) {
            // The month is 0-based; a date outside the bounds is dropped without notice, and
            // before layout it is only stored for applyAll.
            this.selectedMonth = month;
            this.selectedDay = day;
            this.selectedYear = year;
            if (layoutApplied)
                updateDisplay();
        }
    }

    /**
     * Bounds at time 0 are unset: with neither bound every date passes, with one bound only that
     * side is checked, and with both the date must equal a bound or lie between them.
     */
    private boolean isDateInRange(int day, int month, int year) {
        boolean isDateInRange = false;
        Calendar defaultCalendar = Calendar.getInstance();
        // Starts from time 0 so that the time of day comes from that instant and not from the
        // current clock.
        defaultCalendar.setTimeInMillis(0);
        defaultCalendar.set(year, month, day);
        if (startDateCalendar.getTimeInMillis() == 0 && endDateCalendar.getTimeInMillis() == 0) {
            isDateInRange = true;
        }
        else if (endDateCalendar.getTimeInMillis() == 0)
        {
            if(defaultCalendar.equals(startDateCalendar) || defaultCalendar.after(startDateCalendar))
                isDateInRange = true;
        }
        else if (startDateCalendar.getTimeInMillis() == 0)
        {
            if(defaultCalendar.equals(endDateCalendar) || defaultCalendar.before(endDateCalendar))
                isDateInRange = true;
        }
        else
        {
            if(defaultCalendar.equals(startDateCalendar) || defaultCalendar.equals(endDateCalendar)
                 || (defaultCalendar.after(startDateCalendar) && defaultCalendar.before(endDateCalendar)))
             isDateInRange = true;
        }
        return isDateInRange;
    }
    
    @Override
    public void setEndDate(int day, int month, int year)
    {
        // An end earlier than the start is reset to 0, leaving no end bound; an unset start at 0
        // lets nearly any end stand.
        endDateCalendar.set(year, month, day);
        if(endDateCalendar.getTimeInMillis() < startDateCalendar.getTimeInMillis())
        {
            endDateCalendar.setTimeInMillis(0);
        }
    }
    
    @Override
    public void setStartDate(int day, int month, int year)
    {
        // The start is kept when no end is set; if the end is set and earlier than the new start,
        // the start is reset to 0.
        startDateCalendar.set(year, month, day);
        
        if(endDateCalendar.getTimeInMillis() == 0) //if end date is not set return.
            return;
        
        if(endDateCalendar.getTimeInMillis() < startDateCalendar.getTimeInMillis())
        {
            startDateCalendar.setTimeInMillis(0);
        }
    }

    // Defines spacing between day cells
    public void setSpacing(int space) {
        this.spacing = space;
    }

    public int getSpacing() {
        return this.spacing;
    }

    private Drawable makePaintDrawable(int color) {
        return new PaintDrawable(color);
    }

    public Drawable getCellDrawable() {
        return cellDrawable;
    }

    public Drawable getFocusCellDrawable() {
        return focusCellDrawable;
    }

    public Drawable getSelectedCellDrawable() {
        return selectedCellDrawable;
    }

    public Drawable getDisabledCellDrawable() {
        return disabledCellDrawable;
    }
    
    public Drawable getTodayCellDrawable() {
        return todayCellDrawable;
    }

    public Drawable getHolidayCellDrawable() {
        return holidayCellDrawable;
    }

    /**
     * Today takes priority over holiday: a Saturday that is today gets iColorTextToday.
     */
    public int getColorText(boolean isHoliday, boolean isToday)
    {
         int textColor = iColorText;

                if (isToday)
                    textColor = iColorTextToday;
                else if (isHoliday )
                textColor = iColorTextHoliday;

        return textColor;
    }

    /**
     * Uses the same priority as getColorText, so today's background wins over the holiday
     * background.
     */
    public Drawable getColorBkgDrawable(boolean isHoliday, boolean isToday)
    {
        Drawable bkgrDrawable = cellDrawable;

               if (isToday)
                   bkgrDrawable = todayCellDrawable;
               else if (isHoliday )
               bkgrDrawable = holidayCellDrawable;

        return bkgrDrawable;
    }

    /**
     * Called from the day-cell click handler with the tapped cell's enabled state.
     */
    private DateDoneListener onDateDoneListener = null;

    @Override
    public void setOnCalendarDateDoneListener(DateDoneListener onDateDoneListener) {
        this.onDateDoneListener = onDateDoneListener;
    }
    
    @Override
    public void setOnCancelListener(CancelCallback cancelCallback) {
    }
    
    /**
     * Turns on hiding of sixth-row cells outside the displayed month in updateCalendar; it takes
     * effect at the next repaint.
     */
    public void setDynamicRowEnabled(boolean enabled)
    {
    	this.dynamicRows = enabled;
    }

    public void setWeekendSelectable(boolean val)
    {
        this.weekendSelectable = val;
    }

    @Override
    public void setFocus() {
        // Makes the view focusable in touch mode only for the requestFocus call and then turns
        // that off again.
        setFocusableInTouchMode(true);
        requestFocus();
        setFocusableInTouchMode(false);
    }
    
    /*****************************************************************************************
     *******************PopUp Code**********************************
     *****************************************************************************************/
    private boolean dynamicRows = false;

    /**
     * When false, weekend cells inside the bounds are disabled in updateCalendar.
     */
    private boolean weekendSelectable = true;

    /**
     * Read by applySkin to pick the default title colour; there is no call that sets it back to
     * false.
     */
    private boolean popUpMode = false;
    
    public void setPopUpMode()
    {
        this.popUpMode = true;
    }
    
    /**
     * Replaces any earlier list or range and its skin, checks the current selection against the
     * new list, and repaints only when the layout exists.
     */
    public void setEnabledDatesList(ArrayList<GregorianCalendar> dates, Skin skin, boolean inverted)
    {
        // Clearing first makes sure enabledDateRange is null, so isInEnabledList reads this list.
        clearEnabledDates();
        this.enabledDates = dates;
        this.enabledDatesInverted = inverted;

        if (skin != null)
        {
            this.cellEnableOrDisableSkin = skin;
            this.enableOrDisableDrawable = skin.getDrawable();
            this.iColorTextEnableOrDisableDates = skin.getTextColor();
        }

        // Must run before updateDisplay, so that a selection the list rules out is moved to today
        // before it is painted.
        applySelectionRules();
        
        if (layoutApplied)
            updateDisplay();
    }
    
    public void setEnabledRangeOfDates(GregorianCalendar[] rangeOfDates, Skin skin, boolean inverted)
    {
        clearEnabledDates();
        this.enabledDateRange = rangeOfDates;
        this.enabledDatesInverted = inverted;

        if (skin != null)
        {
            this.cellEnableOrDisableSkin = skin;
            this.enableOrDisableDrawable = skin.getDrawable();
            this.iColorTextEnableOrDisableDates = skin.getTextColor();
        }
        
        applySelectionRules();
        
        if (layoutApplied)
            updateDisplay();
    }
    
    /**
     * Removes every list and range rule and repaints the stored selection once the layout exists.
     */
    public void setEnableAll()
    {
        clearEnabledDates();
        if (layoutApplied)
            updateDisplay();
    }

    public Drawable getEnableOrDisableDatesDrawable() {
        return enableOrDisableDrawable;
    }
    
    /**
     * The list wins when it is set; otherwise the range is used, and the range must hold at least
     * two entries, start then end, both counted as included.
     */
    private boolean isInEnabledList(GregorianCalendar date) {
        boolean inList = false;
        if (enabledDates != null) {
            GregorianCalendar calendar = null;
            int listSize = enabledDates.size();
            for (int i = 0; i < listSize; ++i) {
                calendar = enabledDates.get(i);
                // Calendar.equals compares the instant and the calendar settings, so an entry with
                // a different time of day does not match.
                if (calendar.equals(date)) {
                    inList = true;
                    break;
                }
            }
        } else { // enabled list is range of dates
            GregorianCalendar start = enabledDateRange[0];
            GregorianCalendar end = enabledDateRange[1];
            if (date.equals(start) || date.equals(end) || (date.after(start) && date.before(end))) {
                inList = true;
            }
        }
        return inList;
    }
    
    /**
     * Also resets the inverted flag and the list skin, so each new list or range starts from plain
     * defaults.
     */
    private void clearEnabledDates()
    {
        enabledDates = null;
        enabledDateRange = null;
        enabledDatesInverted = false;
        enableOrDisableDrawable = null;
        iColorTextEnableOrDisableDates = Color.WHITE;
    }
    
    /**
     * A null skin clears the special drawable and resets the text colour to white; the dates are
     * repainted only once the layout exists.
     */
    public void setDateSkin(ArrayList<GregorianCalendar> dates, Skin skin)
    {
        this.dateSkinDates = dates;
        this.dateSkinDrawable = null;
        this.iColorTextDateSkin = Color.WHITE;

        if (skin != null)
        {
            this.cellTextDateSkin = skin;
            this.dateSkinDrawable = skin.getDrawable();
            this.iColorTextDateSkin = skin.getTextColor();
        }

        if (layoutApplied)
            updateCalendar();
    }

    /**
     * Builds a midnight calendar for the given day and matches it against the list with
     * Calendar.equals.
     */
    private boolean isInDateSkinList(int year, int month, int day)
    {
        boolean inList = false;
        if (this.dateSkinDates != null)
        {
            GregorianCalendar date = new GregorianCalendar(year, month, day);
            GregorianCalendar calendar = null;
            int listSize = dateSkinDates.size();
            for (int i = 0; i < listSize; ++i)
            {
                calendar = dateSkinDates.get(i);
                if (calendar.equals(date))
                {
                    inList = true;
                    break;
                }
            }
        }

        return inList;
    }
    
    public Drawable getDateSkinDrawable() {
        return dateSkinDrawable;
    }

    /**
     * Skips an incomplete selection; otherwise, when a list or range is set and the selected date
     * is one it disables, the selection moves to today and selectedDateSelectable becomes false.
     */
    private void applySelectionRules() {
        if(selectedDay == -1 || selectedMonth == -1 || selectedYear == -1)
            return;
    
        selectedDateSelectable = true;
        GregorianCalendar date = new GregorianCalendar(selectedYear, selectedMonth, selectedDay);
        if (this.enabledDates != null || this.enabledDateRange != null) // selection rules should be applied
        {
            // fall back to today when the selected date is not selectable
            if(!enabledDatesInverted) {
                // In normal mode a listed date is disabled, so a selected date found in the list
                // falls back to today.
                if (isInEnabledList(date)) {
                    selectedDateSelectable = false;
                    selectionCalendar.setTimeInMillis(System.currentTimeMillis());
                    selectedYear = selectionCalendar.get(Calendar.YEAR);
                    selectedMonth = selectionCalendar.get(Calendar.MONTH);
                    selectedDay = selectionCalendar.get(Calendar.DAY_OF_MONTH);
                }
            } else {
                // In inverted mode only listed dates are enabled, so a selected date not in the
                // list falls back to today.
                if (!isInEnabledList(date)) {
                    selectedDateSelectable = false;
                    selectionCalendar.setTimeInMillis(System.currentTimeMillis());
                    selectedYear = selectionCalendar.get(Calendar.YEAR);
                    selectedMonth = selectionCalendar.get(Calendar.MONTH);
                    selectedDay = selectionCalendar.get(Calendar.DAY_OF_MONTH);
                }
            }
        }
    }
    
    /**
     * Reports whether the last applySelectionRules call kept the selected date.
     */
    public boolean isPopUpCurrentSelectedDateSelectable()
    {
        return selectedDateSelectable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
      // Consume the event while the touch gate is locked
      if(TouchGate.isBlocked())
        return true;
      
      // Returns false in every case except a blocked touch gate, so taps still reach the day cells
      // and buttons.
      int action = event.getAction();
      boolean isSwipe = false;
      
      // The motion listener sees every event, down, move and up alike, before it is classified.
      if(motionEventListener != null) {
          motionEventListener.onMotionEvent(event);
      }
      
      switch (action) {
      case MotionEvent.ACTION_DOWN:
          // Stores the touch-down position that later moves measure from.
          touchDownY  = (int) event.getY();
          touchDownX = (int) event.getX();
          break;

      case MotionEvent.ACTION_MOVE:
          final float y = event.getY();
          final float x = event.getX();
          
          final int yDiff = (int) Math.abs(y - touchDownY);
          final int xDiff = (int) Math.abs(x - touchDownX);
          // A move counts as horizontal when it covers more x than y distance from the down point.
          isSwipe = (xDiff > yDiff);
     
          // Moving 20 pixels across and 5 down with a slop of 16 asks the parent not to intercept,
          // so a scrolling container does not take the horizontal swipe.
          if (isSwipe && (xDiff > mTouchSlop)) {
              getParent().requestDisallowInterceptTouchEvent(true);
          }
          break;
      }
      
      return false;
    }
   
    /**
     * A new image is taken only once the button exists and the argument is not null; the current
     * or default image is then applied to the button when it exists.
     */
    public void setLeftNavigationButtonImageSrc(Object buttonDrawableImage) {
        
        if (prevButton != null && buttonDrawableImage != null) {
            if (buttonDrawableImage instanceof String)
                this.prevButtonDrawable = Skin.fromName((String)buttonDrawableImage);
            else
                this.prevButtonDrawable = Skin.fromObject(buttonDrawableImage);
        }

        Drawable drawable;
        drawable = (prevButtonDrawable != null ? prevButtonDrawable : Skin.fromName("ic_cal_prev"));
        if (prevButton != null)
            prevButton.setBackgroundDrawable(drawable);
    }
    
    /**
     * Acts only when the button exists and an image is given; otherwise the stored image and the
     * button are left as they are.
     */
    public void setRightNavigationButtonImageSrc(Object buttonDrawableImage) {
        if (nextButton != null && buttonDrawableImage != null) {
            if (buttonDrawableImage instanceof String)
                this.nextButtonDrawable = Skin.fromName((String)buttonDrawableImage);
            else
                this.nextButtonDrawable = Skin.fromObject(buttonDrawableImage);
            Drawable drawable;
            drawable = (nextButtonDrawable != null ? nextButtonDrawable : Skin.fromName("ic_cal_next"));
            nextButton.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Only redraws the cells; their flags and skins are not worked out again.
     */
    public void updateCalendarSKins() {
        for (DateWidgetDayCell cell : dayCells) {
            cell.invalidate();
        }
    }
    
    @Override
    public void setPlaceHolder(String placeHolder) {
    }
    
    /**
     * Repaints straight away; before layout dayCells is empty, so no cell changes.
     */
    public void setHidePreviousNextMonthDates(int mode)
    {
        this.hidePrevNextMode = mode;
        updateCalendar();
    }

    public int isHidePreviousNextMonthDates()
    {
        return this.hidePrevNextMode;
    }
    
    public void setEnableActiveMonthOnly(boolean enableActiveMonthOnly) {
        this.enableActiveMonthOnly = enableActiveMonthOnly;
    }
    
    @Override
    public void setAccessibilityHint(String hint) {
        if (KonyMain.mSDKVersion > 3)
            setContentDescription(hint);
    }
    
    @Override
    public void setStateChangeListener(StateChangeListener listener) {
        this.iwidgetDatachangeListner = listener;
    }
    
    /**
     * Stores the visibility and applies it at once when the navigation bar exists; buildLayout
     * applies it otherwise.
     */
    public void hideMonthsHeader(boolean hide) {
        monthHeaderVisibility = (hide) ? View.GONE : View.VISIBLE;
        if (navigationBar != null)
            navigationBar.setVisibility(monthHeaderVisibility);
    }
    
    private View daysHeader = null;
    private int daysHeaderVisibility = View.VISIBLE;

    /**
     * daysHeader is created in populateRows, which reads daysHeaderVisibility, so calling this
     * before layout also works.
     */
    public void hideDaysHeader(boolean hide) {
        daysHeaderVisibility = (hide) ? View.GONE : View.VISIBLE;
        if (daysHeader != null)
            daysHeader.setVisibility(daysHeaderVisibility);
    }

    /**
     * Shows the given 0-based month and fixes it, so applyAll and prepareDisplayCalendar no longer
     * move the display to the selection.
     */
    public void setDisplayedMonth(int month, int year) {
        this.displayMonth = month;
        this.displayYear = year;
        notifyMonthChanged();
        displayMonthFixed = true;

        // Setting day 1 first keeps a long day of the month from spilling into the following month
        // when the month changes.
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.MONTH, displayMonth);
        displayCalendar.set(Calendar.YEAR, displayYear);
        // Before layout the values are only stored; applyAll later passes them through
        // syncDisplayedMonth.
        if (layoutApplied) {
            syncDisplayedMonth();
            updateCalendar();
        }
    }
    
    /**
     * Builds the table {month + 1, year}, so January 2025 is sent as {1, 2025}.
     */
    private LuaTable buildMonthTable() {
        LuaTable table = new LuaTable(2, 0);
        table.list.add(new Double(displayMonth + 1));
        table.list.add(new Double(displayYear));
        return table;
    }
    
    private void notifyMonthChanged() {
        if (iwidgetDatachangeListner != null)
            iwidgetDatachangeListner.onStateChanged(LuaKeys.KEY_MONTH_YEAR, buildMonthTable());
    }

    /**
     * The creator must be set; when it returns null for a date, that cell gets no template.
     */
    private void addCellTemplate(GregorianCalendar date, DateWidgetDayCell dayCell) {
        View templateView = cellTemplateViewCreator.createCellTemplate(date);
        if (templateView != null) {
            dayCell.addCellTemplate(templateView);
        }
    }

    /**
     * Handles a day tap: selects enabled cells, moves the grid when an outside-month cell is
     * tapped in the default mode, and then tells onSelect and the date-done listener.
     */
    public DateWidgetDayCell.DayCellClickListener mOnDayCellClick = new DateWidgetDayCell.DayCellClickListener() {

        @Override
        public void onDayCellClick(final DateWidgetDayCell cell) {
            {
                // Only enabled cells change the selection; the month move below happens even for
                // disabled cells.
                if (cell.isCellEnabled())
                {
                    // In the restricted modes, only cells in the displayed month can be selected.
                    if(enableActiveMonthOnly || hidePrevNextMode != DEFAULT_SHOW_PREVIOUS_NEXT_MONTH_DATES_WITH_NAVIGATION)
                    {
                        if(cell.isActiveMonth())
                        {
                            deselectAll();
                            selectionCalendar.setTimeInMillis(cell.getDate().getTimeInMillis());
                            selectedYear = selectionCalendar.get(Calendar.YEAR);
                            selectedMonth = selectionCalendar.get(Calendar.MONTH);
                            selectedDay = selectionCalendar.get(Calendar.DAY_OF_MONTH);
                            updateCalDate();
                        }
                    }
                    else
                    {
                        deselectAll();
                        selectionCalendar.setTimeInMillis(cell.getDate().getTimeInMillis());
                        selectedYear = selectionCalendar.get(Calendar.YEAR);
                        selectedMonth = selectionCalendar.get(Calendar.MONTH);
                        selectedDay = selectionCalendar.get(Calendar.DAY_OF_MONTH);
                        updateCalDate();
                    }
                }
                // An outside-month cell is only redrawn in the restricted modes; in the default
                // mode the grid moves to its month.
                if (cell.isActiveMonth()==false){
                	if(enableActiveMonthOnly || hidePrevNextMode != DEFAULT_SHOW_PREVIOUS_NEXT_MONTH_DATES_WITH_NAVIGATION){
                		cell.invalidate();
                	} else {
                		int month = cell.getDate().get(Calendar.MONTH);
                		int year = cell.getDate().get(Calendar.YEAR);
                		// With January 2024 shown, a tapped cell in December 2023 has a smaller
                		// year and moves back, and one in February 2024 has the same year and a
                		// larger month and moves forward.
                		if(year == displayYear){
	                		if(month>displayMonth){
	                			setNextMonthItem();
	                		}else{
	                			setPrevMonthItem();
	                		}
                		}else if(year>displayYear){
                			setNextMonthItem();
                		}else{
                			setPrevMonthItem();
                		}
                	}
                }else {
                	// Only an enabled cell in the displayed month is marked as selected here.
                	if (cell.isCellEnabled()){
                		cell.setSelected(true);
                	}
                }
                // The callbacks fire in the default mode for any tap, and in the restricted modes
                // only for taps in the displayed month.
                if ((!enableActiveMonthOnly && hidePrevNextMode == DEFAULT_SHOW_PREVIOUS_NEXT_MONTH_DATES_WITH_NAVIGATION) || cell.isActiveMonth()) {
                	onSelect();
                }
                // The listener gets the cell's enabled state, so it can tell a tap on a disabled
                // date apart.
                if (onDateDoneListener != null && ((!enableActiveMonthOnly && hidePrevNextMode == DEFAULT_SHOW_PREVIOUS_NEXT_MONTH_DATES_WITH_NAVIGATION) || cell.isActiveMonth()))
                {
                    onDateDoneListener.onDone(cell.isCellEnabled());
                }
                
            }
        }
    };

    /**
     * Used by generateTopButtons as the view id of the previous-month button.
     */
    public static int prev = 1;
    
    public DateDoneListener getOndatedoneListener() {
        return onDateDoneListener;
    }

    public String getKonyWidgetType() {
        return "KonyGridCalendar";
    }
    
    /**
     * Measures its children at a width cut down to a whole multiple of seven so that every cell
     * column is equally wide, while its own measured size stays as the parent measured it.
     */
    private class DayRowsHolder extends LinearLayout {
        public DayRowsHolder(Context context) {
            super(context);
        }
        
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = getMeasuredWidth();
            // A width of 1000 gives cells of 142 pixels, and the rows are measured at 994.
            int cellWidth = (int) Math.floor(width / 7d);
            // round the width down to a multiple of seven cells
            width = cellWidth * 7;
            int maxHeight = getMeasuredHeight();
            // set the specs for the children
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            // An unspecified height spec lets each row take the height its cells ask for.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED);
            
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
    
    public void SetCellSkinsFontStyles(boolean skinsFontStyles)
    {
    	this.enableSkinsFontStyles = skinsFontStyles;
    }
    
    /**
     * Set by setDisplayedMonth; while true, applyAll and prepareDisplayCalendar leave
     * displayCalendar where it was put.
     */
    private boolean displayMonthFixed = false;
    private int dayTextAlignment = Gravity.RIGHT;
    /**
     * Supplies an optional view to place in the cell for a given date; updateCalendar calls it
     * through addCellTemplate.
     */
    public static interface CellTemplateCreator{
    	public View createCellTemplate(GregorianCalendar date);
    }
    public CellTemplateCreator cellTemplateViewCreator;
    /**
     * Called once at the start of every repaint in updateCalendar, before any cell template is
     * removed or added.
     */
    public static interface ScopeRemover{
    	public void removeScope();
    }
    
    public ScopeRemover templateScopeRemover;
    public MotionEventListener motionEventListener;

    public void setDayTextAlignment(int dayTextAlignment) {
        this.dayTextAlignment = dayTextAlignment;
    }

    public void setCellTemplateViewCreator(CellTemplateCreator cellTemplateViewCreator) {
        this.cellTemplateViewCreator = cellTemplateViewCreator;
    }

    public void setTemplateScopeRemover(ScopeRemover templateScopeRemover) {
        this.templateScopeRemover = templateScopeRemover;
    }

    /**
     * The listener set here is given every intercepted touch event and is cleared by cleanup.
     */
    @Override
    public void setRaiseMotionEventListener(MotionEventListener motionEventListener) {
        this.motionEventListener = motionEventListener;
    }
    
    @Override
    public void determinePadding() {
       
    }
  
    public void determinePadding(int padding) {
    }
    
    public void setIsPaddingInPixels(boolean isInPixels) {
        
    }
    
    /**
     * Always reports pixels; the padding setters that would change this do nothing.
     */
    @Override
    public boolean isPaddingInPixels() {
        return true;
    }
    
    /**
     * Sets the start back to 0, which every range check treats as having no start.
     */
    @Override
    public void resetStartDate() {
        startDateCalendar.setTimeInMillis(0);
    }

    @Override
    public void resetEndDate() {
        endDateCalendar.setTimeInMillis(0);
    }

    @Override
    public void openCalendar(){}
    @Override
    public void dismissCalendar(){}

    /**
     * Creates the blur helper on first use and applies it again with the new values on later
     * calls; the intensity is cut to an int.
     */
    @Override
    public void setBlurOnWidget(float radius, float intensity) {
        if (blurHelper == null ) {
            blurHelper = new BlurEffect();
        }
        blurHelper.apply(this, radius, (int) intensity);
    }

    @Override
    public void removeBlurOnWidget() {
        // Dropping the helper means a later setBlurOnWidget creates a new one.
        if (blurHelper != null ) {
            blurHelper.remove();
            blurHelper = null;
        }
    }
    
    @Override
    public void applyIconLayout(){}

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Passes the new bounds to the blur helper after the children are laid out.
        if (blurHelper != null) {
            blurHelper.onLayout(l,t, r, b);
          }
    }
    
    @Override
    public void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // The blur is drawn after the children, so it covers the grid.
            if (blurHelper != null) {
              blurHelper.draw();
            }
    }
}
