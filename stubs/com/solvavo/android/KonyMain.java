// Stand-in for the host runtime's activity, which loads these widgets; the host is not part of this project.
package com.solvavo.android;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

public class KonyMain extends Activity {

	public static int mSDKVersion = Build.VERSION.SDK_INT;

	private static KonyMain instance;

	private static Context appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		appContext = getApplicationContext();
	}

	@Override
	protected void onDestroy() {
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	public static KonyMain getActContext() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public void closeVKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
}
