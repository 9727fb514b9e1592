package com.hn669.sdk;

import com.belbetor.sdk.BelbeTorPayParams;

/**
 * 支付参数：the order that the game fills in; the price is in cents.
 */
public class HN669PayParams extends BelbeTorPayParams {
}
