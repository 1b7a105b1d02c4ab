package com.jalnolor.templeadventure.system;

import android.util.Log;

/**
 * Logging for the whole game, over android.util.Log.
 */
public class DLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
