package com.elvano.uapm.internal.pss;

/**
 * The app's proportional set size, in kilobytes.
 */
public class PssInfo {
    public long totalPssKb;

    public PssInfo(long totalPssKb) {
        this.totalPssKb = totalPssKb;
    }
}
