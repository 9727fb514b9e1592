package com.elvano.uapm.internal.fps;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the jank thread, which writes the monitor files.
 */
public class JankHandler extends Handler {
    public JankHandler(Looper looper) {
        super(looper);
    }
}
