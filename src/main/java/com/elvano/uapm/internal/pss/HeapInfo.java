package com.elvano.uapm.internal.pss;

import java.io.Serializable;

/**
 * Serializable holder of Dalvik heap figures, all in kilobytes. The fields are public and mutable,
 * and the no-argument constructor leaves all three at zero.
 */
public class HeapInfo implements Serializable {
    /**
     * Returns the amount of free memory in the Dalvik heap, Dalvik堆中空闲的内存量
     */
    public long freeMemKb;

    /**
     * Returns the maximum amount of memory the Dalvik heap can grow to, Dalvik堆能扩展到的最大内存量
     */
    public long maxMemKb;

    /**
     * the amount of memory in the Dalvik heap, Dalvik堆中当前的内存量。（如果不够可能会增加，如果不再需要是可以回收的）
     */
    public long allocatedKb;

    @Override
    public String toString() {
        return "HeapInfo{" +
                "freeMemKb=" + freeMemKb +
                ", maxMemKb=" + maxMemKb +
                ", allocatedKb=" + allocatedKb +
                '}';
    }

    public HeapInfo() {
    }

    public HeapInfo(long freeMemKb, long maxMemKb, long allocatedKb) {
        this.freeMemKb = freeMemKb;
        this.maxMemKb = maxMemKb;
        this.allocatedKb = allocatedKb;
    }

}
