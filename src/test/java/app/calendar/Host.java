/*
 * Shared setup for the tests. The constructor starts the host activity. make builds a calendar
 * with both skins and with listeners that record into this object's fields. layOut adds the
 * widget's view to a new screen and drains the main looper. The static helpers send touches, find
 * a grid's day cell and title, open a field's dialog and search a view tree.
 */
package app.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyGridCalendar;
import com.solvavo.api.ui.calendar.DateWidgetDayCell;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part for the tests, as CalendarExample does: starts the host activity, makes a
 * calendar with CalendarFactory, hands it skins and listeners, and lays it out.
 */
class Host {

	/**
	 * The two skins differ in text colour, border width and underline, so tests can tell which one
	 * is in force.
	 */
	static final Skin OFF_FOCUS = new Skin(Color.WHITE, Color.GRAY, 2, Color.BLACK, 18, 0, null, false);
	static final Skin ON_FOCUS = new Skin(Color.YELLOW, Color.BLUE, 4, Color.BLUE, 18, 1, null, true);

	/**
	 * Started before any widget is made; LibraryBridgeTest checks that a widget made afterwards
	 * has this activity as its context.
	 */
	final KonyMain activity = Robolectric.buildActivity(KonyMain.class).setup().get();
	/**
	 * Keeps only the latest value per state key.
	 */
	final Map<String, Object> state = new HashMap<String, Object>();
	final List<Boolean> done = new ArrayList<Boolean>();
	/**
	 * One entry per cell template the grid asks for; the scope remover empties it, so after a
	 * redraw it holds that redraw's dates only.
	 */
	final List<Calendar> templateDates = new ArrayList<Calendar>();
	int cancels;

	CalendarWidget2 make(int mode) {
		CalendarWidget2 calendar = CalendarFactory.createCalendarView(mode);
		calendar.setOffFocusSkin(OFF_FOCUS);
		calendar.setOnFocusSkin(ON_FOCUS);
		calendar.setStateChangeListener(state::put);
		calendar.setOnCalendarDateDoneListener(done::add);
		calendar.setOnCancelListener(() -> cancels++);
		if (calendar instanceof KonyGridCalendar) {
			KonyGridCalendar grid = (KonyGridCalendar) calendar;
			grid.setCellTemplateViewCreator(date -> {
				templateDates.add(date);
				return null;
			});
			grid.setTemplateScopeRemover(templateDates::clear);
			calendar.setHExpand(true);
		}
		return calendar;
	}

	<T extends CalendarWidget2> T layOut(T calendar) {
		calendar.applyLayout();
		LinearLayout screen = new LinearLayout(activity);
		screen.addView(calendar.getViewObject());
		activity.setContentView(screen);
		// Runs the looper's pending work so layout is done before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return calendar;
	}

	static void tap(View view) {
		// Down and then up at (5, 5), inside any view larger than that.
		touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		touch(view, MotionEvent.ACTION_UP, 5, 5);
	}

	static boolean touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** The grid's cell of that day (month 0-based) as shown now. */
	static DateWidgetDayCell cell(KonyGridCalendar grid, int day, int month) {
		for (int row = 1; row <= 6; row++) {
			// Child 0 of the rows layout is the weekday header row, so day rows are 1 to 6; each
			// day cell is the first child of its slot.
			ViewGroup rowLayout = (ViewGroup) grid.rowsLayout.getChildAt(row);
			for (int i = 0; i < 7; i++) {
				DateWidgetDayCell cell = (DateWidgetDayCell) ((ViewGroup) rowLayout.getChildAt(i)).getChildAt(0);
				Calendar date = cell.getDate();
				// Day and month are compared but not year, and the first match in row order wins,
				// so a day of an adjacent month is found by its own month.
				if (date.get(Calendar.DAY_OF_MONTH) == day && date.get(Calendar.MONTH) == month)
					return cell;
			}
		}
		throw new AssertionError("no cell for " + day + "/" + (month + 1));
	}

	static TextView titleView(KonyGridCalendar grid) {
		return (TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(1);
	}

	static String title(KonyGridCalendar grid) {
		return titleView(grid).getText().toString();
	}

	/** Taps the field and gives the dialog it opens. */
	static Dialog open(View field) {
		field.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Depth-first, parent before children; null when nothing in the tree is of the type.
	 */
	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	static List<Object> table(Object value) {
		return ((com.solvavo.vm.LuaTable) value).list;
	}
}
