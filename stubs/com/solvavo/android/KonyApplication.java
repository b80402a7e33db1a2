// Stand-in for the host runtime's application, which owns the logger; the host is not part of this project.
package com.solvavo.android;

import android.util.Log;

public class KonyApplication {

	private static final Logger logger = new Logger();

	public static Logger getKonyLoggerInstance() {
		return logger;
	}

	public static class Logger {
		// Level 0 is debug, 1 info, 2 warning, 3 error.
		public void log(int level, String tag, String msg) {
			Log.println(Log.DEBUG + level, tag, msg);
		}
	}
}
