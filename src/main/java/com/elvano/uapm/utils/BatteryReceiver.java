/*
 * Turns each battery broadcast's level and scale into a percentage and keeps it in a shared
 * volatile field, which Tools.getBattery reads from any thread.
 */
package com.elvano.uapm.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level, in percent, from each battery broadcast.
 */
public class BatteryReceiver extends BroadcastReceiver {
  static volatile int level = -1;

  @Override
  public void onReceive(Context context, Intent intent) {
    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    // For example, level 45 of scale 50 gives 45 * 100 / 50 = 90; a zero or negative scale stores
    // -1.
    level = scale > 0 ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / scale : -1;
  }
}
