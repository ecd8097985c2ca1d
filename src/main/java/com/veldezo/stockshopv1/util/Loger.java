/*
 * Gates android.util.Log calls behind one shared threshold, passing a message only when its level
 * is at or above show.
 */
package com.veldezo.stockshopv1.util;

import android.util.Log;

public class Loger {
	public final static int VERBOSE = 1;
	public final static int DEBUG = 2;
	public final static int INFO= 3;
	public final static int WARN = 4;
	public final static int ERROR = 5;
	public final static int NONE = 6;
	
	/**
	 * Starts at NONE, so nothing logs; set to WARN (4), only w and e pass.
	 */
	public static int show = NONE;

	public static void v(String TAG, String Msg) {
		if (show <= VERBOSE)
			Log.v(TAG, Msg);
	}

	public static void d(String TAG, String Msg) {
		if (show <= DEBUG)
			Log.d(TAG, Msg);
	}

	public static void i(String TAG, String Msg) {
		if (show <= INFO)
			Log.i(TAG, Msg);
	}

	public static void w(String TAG, String Msg) {
		if (show <= WARN)
			Log.w(TAG, Msg);
	}

	public static void e(String TAG, String Msg) {
		if (show <= ERROR)
			Log.e(TAG, Msg);
	}
}
