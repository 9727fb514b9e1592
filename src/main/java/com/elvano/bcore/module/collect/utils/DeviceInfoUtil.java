package com.elvano.bcore.module.collect.utils;

import android.content.Context;

/**
 * Keeps the device fingerprint id that the collect service answered.
 */
public class DeviceInfoUtil {

	private static final String PREFS = "bcore_collect";
	private static final String FINGERPRINT_ID = "fingerprint_id";

	/** The kept id; empty before one came. */
	public static String getFingerprintId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(FINGERPRINT_ID, "");
	}

	public static void saveFingerprintId(Context context, String id) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(FINGERPRINT_ID, id).apply();
	}
}
