/*
 * Static helpers that identify the running process. The pid and uid come straight from
 * android.os.Process, while process names are found by matching the current pid against the
 * ActivityManager's list of running app processes. myProcessName caches the found name in a
 * volatile field guarded by a lock, so once a non-null name is found the list is not scanned
 * again. A null result leaves the cache empty and the next call scans again.
 */
package com.elvano.uapm.internal.pss;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class ProcessUtils {

    /**
     * Process id. 进程ID
     */
    public static int getCurrentPid() {
        return android.os.Process.myPid();
    }

    /**
     * User id. 用户ID
     */
    public static int getCurrentUid() {
        return android.os.Process.myUid();
    }

    /**
     * Check if current process is the main process.
     * 检测当前进程是否在主进程中
     * @param application The application of your application. 你App的application
     * @return Whether current process is the main process. 是否在主进程中
     */
    public static boolean isMainProcess(Application application) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        //获取到所有进程
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // There is no break, so if several entries shared the pid the last one would win. With
            // no match, processName keeps its initial value and the comparison with the package
            // name decides the result.
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        //进程名与应用包名一致，则为主进程
        return application.getPackageName().equals(processName);
    }

    /**
     * 获取当前进程名称
     * @param context 你App的上下文
     * @return 当前进程名
     */
    public static String myProcessName(Context context) {
        // This fast path takes no lock; because the field is volatile, a name stored by another
        // thread is seen here.
        if (null != sProcessName) {
            return sProcessName;
        }

        synchronized (sNameLock) {
            // Re-checked under the lock so that two threads passing the first check together do
            // only one lookup.
            if (null != sProcessName) {
                return sProcessName;
            }
            // A null lookup result is stored as null, so the cache stays unset and later calls
            // retry the lookup.
            sProcessName = obtainProcessName(context);

            return sProcessName;
        }
    }

    private static volatile String sProcessName;
    private static final Object sNameLock = new Object();

    private static String obtainProcessName(Context context) {
        int pid = getCurrentPid();

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = (null == am ? null : am.getRunningAppProcesses());
        // A missing ActivityManager or an empty process list gives null rather than an exception.
        if (null == procInfos || procInfos.isEmpty()) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            // Null entries in the list are skipped instead of failing the scan.
            if (null == procInfo) {
                continue;
            }

            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }

        return null;
    }
}
