package com.elvano.uapm.callback;

/**
 * Hears each frame, with its time in milliseconds.
 */
public interface FrameCallback {
    void doFrame(long timeMillis);
}
