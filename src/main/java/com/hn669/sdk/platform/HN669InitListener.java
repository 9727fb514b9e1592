/*
 * Callbacks through which the game hears the outcome of init, login, logout, payment, product
 * queries and account switches; login and switch results carry an HN669Token.
 */
package com.hn669.sdk.platform;

import com.hn669.sdk.HN669ProductQueryResult;
import com.hn669.sdk.verify.HN669Token;

import java.util.List;

/**
 * 初始化结果监听器。
 */
public interface HN669InitListener {
    void onInitResult(int code, String message);

    void onLoginResult(int code, HN669Token data);

    void onLogout();

    void onPayResult(int code, String message);

    void onProductQueryResult(List<HN669ProductQueryResult> result);

    void onSwitchAccount(HN669Token data);
}
