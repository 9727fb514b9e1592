/*
 * Adapts a BelbeTorVerify result to the HN669 type that HN669InitV2Listener receives, and forwards
 * both checks to the wrapped object.
 */
package com.hn669.sdk.verify;

import com.belbetor.sdk.verify.BelbeTorVerify;

/**
 * Wraps a BelbeTorVerify; with none, the getters answer the superclass defaults.
 */
public class HN669Verify extends BelbeTorVerify {
    /**
     * May be null; each getter checks it before delegating.
     */
    private final BelbeTorVerify instance;

    public HN669Verify(BelbeTorVerify instance) {
        this.instance = instance;
    }

    @Override
    public boolean isVerified() {
        if (null != instance) {
            return instance.isVerified();
        }

        return super.isVerified();
    }

    @Override
    public boolean isAdult() {
        if (null != instance) {
            return instance.isAdult();
        }

        return super.isAdult();
    }
}
