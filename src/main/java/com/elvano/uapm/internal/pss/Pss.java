/*
 * Lazily created singleton that reports the app's total PSS in KB through its own PssMonitor,
 * returning -1 when the monitor gives no info.
 */
package com.elvano.uapm.internal.pss;

import android.content.Context;

public class Pss {
    private PssMonitor mPssMonitor;

    public Pss() {
        mPssMonitor = new PssMonitor();
    }

    public static Pss instance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        private static final Pss sInstance = new Pss();
    }

    public long getPssInfo(Context context) {
        PssInfo info = mPssMonitor.getAppPssInfo(context);
        return info != null ? info.totalPssKb : -1;
    }
}
