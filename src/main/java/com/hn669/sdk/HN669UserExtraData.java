package com.hn669.sdk;

import com.belbetor.sdk.BelbeTorUserExtraData;

/**
 * 用户额外数据：the role data that the game submits.
 */
public class HN669UserExtraData extends BelbeTorUserExtraData {
}
