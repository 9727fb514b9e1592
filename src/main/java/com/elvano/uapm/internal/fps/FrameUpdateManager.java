/*
 * Fans each frame tick out to the registered FrameCallbacks, passing the current wall-clock time
 * in milliseconds; the nanos argument is not used. Adding a listener that is already registered,
 * or removing one that is absent, has no effect.
 */
package com.elvano.uapm.internal.fps;

import com.elvano.uapm.callback.FrameCallback;

import java.util.ArrayList;
import java.util.List;

public class FrameUpdateManager {
    private List<FrameCallback> listeners = new ArrayList<FrameCallback>();

    private static class InstanceHolder {
        private static final FrameUpdateManager sInstance = new FrameUpdateManager();
    }

    public static FrameUpdateManager instance() {
        return InstanceHolder.sInstance;
    }

    public void addFrameListener(FrameCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void doFrame(long nanos) {

        for (FrameCallback callback : listeners) {
            callback.doFrame(System.currentTimeMillis());
        }
    }

    public void removeFrameListener(FrameCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
