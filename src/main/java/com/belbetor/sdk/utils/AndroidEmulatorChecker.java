package com.belbetor.sdk.utils;

import android.os.Build;

public class AndroidEmulatorChecker {

	/** Whether the build's fingerprint, model, hardware or product names an emulator. */
	public static boolean isAndroidEmulator() {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
				|| Build.PRODUCT.startsWith("sdk");
	}
}
