package com.hn669.sdk;

import com.belbetor.sdk.BelbeTorProductQueryResult;

/**
 * Wraps a BelbeTor product result so callers only see HN669 types. Each getter reads the wrapped
 * instance when one is set, otherwise the inherited value.
 */
public class HN669ProductQueryResult extends BelbeTorProductQueryResult {
    private final BelbeTorProductQueryResult instance;

    /**
     * 构造方法。
     */
    public HN669ProductQueryResult() {
        // With no wrapped instance, every getter returns the superclass value.
        this(null);
    }

    /**
     * 构造方法。
     *
     * @param instance 实例对象。
     */
    public HN669ProductQueryResult(BelbeTorProductQueryResult instance) {
        this.instance = instance;
    }

    @Override
    public String getCurrency() {
        if (null != instance) {
            return instance.getCurrency();
        }

        return super.getCurrency();
    }

    @Override
    public String getPrice() {
        if (null != instance) {
            return instance.getPrice();
        }

        return super.getPrice();
    }

    @Override
    public String getProductID() {
        if (null != instance) {
            return instance.getProductID();
        }

        return super.getProductID();
    }

    @Override
    public String getProductName() {
        if (null != instance) {
            return instance.getProductName();
        }

        return super.getProductName();
    }
}
