/*
 * Adds the anti-addiction verification result to the init callbacks.
 */
package com.hn669.sdk.platform;

import com.hn669.sdk.verify.HN669Verify;

/**
 * 初始化结果监听器，带防沉迷结果。
 */
public interface HN669InitV2Listener extends HN669InitListener {
    void onPreventAddictionResult(HN669Verify data);
}
