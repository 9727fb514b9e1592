/*
 * Reads the current process's total proportional set size through
 * ActivityManager.getProcessMemoryInfo, asking for the single pid from ProcessUtils, and wraps the
 * kilobyte figure in a PssInfo.
 */
package com.elvano.uapm.internal.pss;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

public class PssMonitor {

    /** This process's PSS from the ActivityManager; null where it gives none. */
    public PssInfo getAppPssInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing system service leaves infos null, so the one check below also covers that
        // case.
        Debug.MemoryInfo[] infos = manager == null ? null
                : manager.getProcessMemoryInfo(new int[] {ProcessUtils.getCurrentPid()});
        if (infos == null || infos.length == 0 || infos[0] == null) {
            return null;
        }
        return new PssInfo(infos[0].getTotalPss());
    }
}
