/*
 * Process-wide entry point that forwards level load, start and stop calls to one FpsMonitor;
 * isLoading lets load() reach the monitor only once until shutdown() clears the flag.
 */
package com.elvano.uapm.internal.fps;

public class Fps {
    private boolean isLoading = false;
    private FpsMonitor mFpsMonitor;

    private static class InstanceHolder {
        private final static Fps sInstance = new Fps();
    }

    public static Fps instance() {
        return Fps.InstanceHolder.sInstance;
    }

    public Fps() {
        mFpsMonitor = new FpsMonitor();
    }

    public void load() {
        if (!isLoading && mFpsMonitor != null) {
            mFpsMonitor.load();
            isLoading = true;
        }
    }

    /**
     * Unlike load(), every call is forwarded, and each one resets the level statistics.
     */
    public void work(String scene_name, String level_id, int quality) {
        if (mFpsMonitor != null) {
            mFpsMonitor.start(scene_name, level_id, quality);
        }
    }


    public void shutdown() {
        if (mFpsMonitor != null) {
            mFpsMonitor.stop();
            isLoading = false;
        }
    }
}
