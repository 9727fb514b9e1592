/*
 * Singleton whose work() starts its CPU monitor with a fixed process name.
 */
package com.elvano.uapm.internal.cpu;

public class Cpu {

    private CpuMonitor mCpuMonitor = new CpuMonitor();

    public void work() {
        String processName = "123";
        mCpuMonitor.start(processName);
    }

    public void stop() {
    }

    public static Cpu instance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        /**
         * Created on first instance() call, by class-loading rules.
         */
        private static final Cpu sInstance = new Cpu();
    }
}
