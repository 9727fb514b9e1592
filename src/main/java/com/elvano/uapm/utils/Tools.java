/*
 * Static helpers that read device and app facts from Android: the ANDROID_ID setting, the OS
 * release, the GL ES version, the screen size in pixels, the app's version name and the battery
 * percentage last stored by BatteryReceiver.
 */
package com.elvano.uapm.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class Tools {

  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static String getAndroidVersion() {
    return Build.VERSION.RELEASE;
  }

  /** The last battery level that BatteryReceiver heard, in percent; -1 before one came. */
  public static int getBattery() {
    return BatteryReceiver.level;
  }

  public static String getVersionName(Context context) {
    // If the package lookup fails for any reason, the caller gets an empty string instead of an
    // exception.
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Exception e) {
      return "";
    }
  }

  public static String getGLESVersion(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    return manager.getDeviceConfigurationInfo().getGlEsVersion();
  }

  /** Width x height in pixels. */
  public static String getResolution(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // A 1080 by 1920 display gives "1080x1920".
    return metrics.widthPixels + "x" + metrics.heightPixels;
  }
}
