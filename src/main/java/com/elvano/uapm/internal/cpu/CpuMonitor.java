/*
 * Runs CPU queries on a background thread that each monitor starts when it is constructed. Each
 * start() call clears pending tasks and schedules one delayed job that reads CPU info,
 * frequencies, name and core count, then logs them.
 */
package com.elvano.uapm.internal.cpu;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class CpuMonitor {

    private Handler mHandler;

    private CpuUsage cpuUsage;

    public CpuMonitor() {
        HandlerThread thread =new HandlerThread("cpuThread");
        // Started first so that getLooper() has a looper to return.
        thread.start();
        mHandler = new Handler(thread.getLooper());
        cpuUsage = new CpuUsage();

    }

    public void start(String processName) {
        if (null != mHandler) {
            // Cancels any job still waiting from an earlier start(), so repeated calls leave only
            // one pending.
            mHandler.removeCallbacksAndMessages(null);
            // Logs the CPU details once, two seconds after start
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cpuUsage.getCpuInfo();

                      String max = CpuUsage.getMaxCpuFreq();
                      String min = CpuUsage.getMinCpuFreq();
                      String current = CpuUsage.getCurCpuFreq();
                      String name = CpuUsage.getCpuName();
                    int coreCount = CpuUsage.getNumCores();

                    String coreCountStr = coreCount +"";
                      Log.e("===","max:"+max+"  min:"+min+"  current:"+current+"  name:"+name+"coreCount:"+coreCountStr);
                }
            },2000);
        }
    }

    public void stop() {

    }
}
