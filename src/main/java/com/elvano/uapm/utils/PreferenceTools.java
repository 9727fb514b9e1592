/*
 * Reads and writes strings in one private SharedPreferences file; a missing key or a null context
 * reads as "".
 */
package com.elvano.uapm.utils;

import android.content.Context;

public class PreferenceTools {

  public static final String KEY_DEVICE_ID = "key_device_id";
  private static final String SP_NAME = "yz_uapm_sdk";

  public static String getString(Context context, String key) {
    if (context == null) {
      return "";
    }
    return context.getSharedPreferences(SP_NAME, 0).getString(key, "");
  }

  /**
   * commit() writes synchronously and returns whether the write succeeded.
   */
  public static boolean saveString(Context context, String key, String value) {
    return context.getSharedPreferences(SP_NAME, 0).edit().putString(key, value).commit();
  }
}
