/*
 * Writes debug, error and warning messages to the Android log, all under one fixed tag.
 */
package com.elvano.android.framework.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "framework";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}
