/*
 * Static pass-through to android.util.Log for the analytics store, offering the d, i, v and w
 * levels but no error level.
 */
package com.elvano.analysis;

import android.util.Log;

/**
 * The analytics store's log.
 */
public class AnalysisLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
