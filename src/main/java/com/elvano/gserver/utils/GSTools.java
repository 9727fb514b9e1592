/*
 * Small helpers for the role client: a device id that is never null, and the time of the last role
 * upload, kept in the app's private preferences.
 */
package com.elvano.gserver.utils;

import android.content.Context;

import com.elvano.uapm.utils.Tools;

public class GSTools {
	private static final String PREFS = "gserver_prefs";
	private static final String UPDATE_TIME = "update_time";

	public static String getDeviceId(Context context) {
		String id = Tools.getAndroidId(context);
		// A null Android id becomes an empty string, so callers can store it without a check.
		return id == null ? "" : id;
	}

	/** The time of the last successful role upload, in seconds. */
	public static long getUpdateTime(Context context) {
		// Returns 0 when no upload time has been saved yet.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(UPDATE_TIME, 0);
	}

	public static void saveUpdateTime(Context context, long seconds) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(UPDATE_TIME, seconds).apply();
	}
}
