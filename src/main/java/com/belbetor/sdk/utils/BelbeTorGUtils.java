/*
 * Device helpers for the analytics reports; getDeviceID turns a null Android ID into "", and
 * getScreenDpi returns densityDpi as text, such as "480".
 */
package com.belbetor.sdk.utils;

import android.content.Context;

import com.elvano.uapm.utils.Tools;

public class BelbeTorGUtils {

	public static String getDeviceID(Context context) {
		String id = Tools.getAndroidId(context);
		return id == null ? "" : id;
	}

	public static String getScreenDpi(Context context) {
		return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
	}
}
