package com.belbetor.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class BelbeTorGUtils {

	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getScreenDpi(Context context) {
		return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
	}
}
