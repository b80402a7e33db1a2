/*
 * Builds one calendar per mode from CalendarFactory, gives each the same two skins and printing
 * listeners, stacks them in a vertical layout and sets 14 November 2027 on each. It then calls the
 * script bridge with mode 2. Last, it renders the activity's decor view into a bitmap by
 * measuring, laying out and drawing it by hand. All it reports goes to standard output.
 */
package app.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyGridCalendar;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * The start: does the host runtime's part. It starts the host activity, makes one calendar per
 * mode, configures and lays them out, sets a date on each, calls the script bridge once and writes
 * a picture of the screen to target/example.png. Run with: mvn -q test -Dtest=CalendarExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class CalendarExample {

	/**
	 * Turns a reported state value into readable text: a table as its list, a date format as its
	 * pattern, the nil marker as "nil".
	 */
	static String show(Object value) {
		if (value instanceof LuaTable)
			return ((LuaTable) value).list.toString();
		if (value instanceof SimpleDateFormat)
			return ((SimpleDateFormat) value).toPattern();
		return value == LuaNil.nil ? "nil" : String.valueOf(value);
	}

	@Test
	public void run() throws Exception {
		KonyMain activity = Robolectric.buildActivity(KonyMain.class).setup().get();
		Skin offFocus = new Skin(Color.WHITE, Color.GRAY, 2, Color.BLACK, 18, 0, null, false);
		Skin onFocus = new Skin(0xFFE3F2FD, 0xFF1565C0, 4, 0xFF0D47A1, 18, 1, null, false);
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		// Indexed by mode, so every mode from MODE_ONE to MODE_THREE must lie within 0 to 3.
		String[] names = { "", "date field", "month grid", "popup grid" };
		for (int mode = CalendarWidget2.MODE_ONE; mode <= CalendarWidget2.MODE_THREE; mode++) {
			final String name = names[mode];
			CalendarWidget2 calendar = CalendarFactory.createCalendarView(mode);
			calendar.setOffFocusSkin(offFocus);
			calendar.setOnFocusSkin(onFocus);
			calendar.setStateChangeListener((key, value) -> System.out.println(name + " state " + key + " = " + show(value)));
			calendar.setOnCalendarDateDoneListener(hasDate -> System.out.println(name + " done, has date: " + hasDate));
			calendar.setOnCancelListener(() -> System.out.println(name + " cancelled"));
			// A grid asks for a cell template and removes the template scope on each redraw, so it
			// needs both callbacks; returning null adds no template.
			if (calendar instanceof KonyGridCalendar) {
				KonyGridCalendar grid = (KonyGridCalendar) calendar;
				grid.setCellTemplateViewCreator(date -> null);
				grid.setTemplateScopeRemover(() -> {});
				calendar.setHExpand(true);
			} else {
				calendar.setPlaceHolder("Pick a date");
			}
			calendar.setMargins(new int[] { 8, 8, 8, 8 });
			calendar.applyLayout();
			screen.addView(calendar.getViewObject());
			// Months are 0-based, so 10 is November.
			calendar.setDate(14, 10, 2027);
		}
		activity.setContentView(screen);

		LibraryBridge bridge = new LibraryBridge();
		System.out.println("bridge namespace: " + bridge.getNameSpace());
		// Script numbers arrive as doubles; the library casts to Number and takes intValue, so 2.0
		// asks for mode 2.
		Object[] made = bridge.execute("createCalendarView", new Object[] { 2.0 });
		System.out.println("bridge execute createCalendarView(2): " + Arrays.toString(made));

		View decor = activity.getWindow().getDecorView();
		int width = decor.getResources().getDisplayMetrics().widthPixels;
		int height = decor.getResources().getDisplayMetrics().heightPixels;
		// Measured at exactly the display size, then laid out at the origin, so every view has a
		// size before the draw.
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		// FileOutputStream fails when the target directory does not exist; try-with-resources
		// closes the stream once the PNG is written.
		try (FileOutputStream out = new FileOutputStream("target/example.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/example.png");
	}
}
