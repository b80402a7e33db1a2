package app.calendar;

import android.content.Context;
import android.content.res.Resources;

/**
 * Single shared lookup of the app's resources; the first caller's context fixes it for the
 * process.
 */
public class AppResources {

	private static AppResources instance;

	private final Context context;

	private AppResources(Context context) {
		this.context = context;
	}

	public static AppResources getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, not the caller's, so an activity passed in is not
			// held past its life.
			instance = new AppResources(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The app's current locale, as "en" or "en_US".
	 */
	public String getLocale() {
		return context.getResources().getConfiguration().getLocales().get(0).toString();
	}

	/**
	 * The app's string resource named like the key args[0], dots read as underscores
	 * ("platform.calendar.may" is platform_calendar_may), or null when there is none.
	 */
	public String getString(Object[] args) {
		Resources resources = context.getResources();
		// Only args[0] is read, and it must not be null; getIdentifier gives 0 when no such string
		// exists.
		int id = resources.getIdentifier(args[0].toString().replace('.', '_'), "string",
				context.getPackageName());
		return id == 0 ? null : resources.getString(id);
	}
}
