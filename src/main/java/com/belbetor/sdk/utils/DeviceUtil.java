package com.belbetor.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {

	/** The first hardware address of a network interface; "" where none is readable. */
	public static String getMacAddress(Context context) {
		try {
			for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = face.getHardwareAddress();
				if (mac != null && mac.length > 0) {
					StringBuilder text = new StringBuilder();
					for (byte b : mac) {
						text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b));
					}
					return text.toString();
				}
			}
		} catch (Exception e) {
			return "";
		}
		return "";
	}

	/** The device id, where the app may read it; else null. */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager == null ? null : manager.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	private static ActivityManager.MemoryInfo memory(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	/** Bytes of memory in all. */
	public static String getTotalMemory(Context context) {
		return String.valueOf(memory(context).totalMem);
	}

	/** Bytes of memory free. */
	public static String getAvailMemory(Context context) {
		return String.valueOf(memory(context).availMem);
	}
}
