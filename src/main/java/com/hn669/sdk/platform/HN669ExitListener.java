package com.hn669.sdk.platform;

import com.belbetor.sdk.platform.BelbeTorExitListener;

/**
 * 退出结果监听器。
 */
public interface HN669ExitListener extends BelbeTorExitListener {
}
