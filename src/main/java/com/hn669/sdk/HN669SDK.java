package com.hn669.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.hn669.sdk.verify.HN669Token;
import com.belbetor.sdk.BelbeTorSDK;

/**
 * 整合SDK。
 */
public class HN669SDK {
    /**
     * Created on the first getInstance call and kept in this static field. The class has no other
     * state.
     */
    private static HN669SDK instance;

    /**
     * 构造方法。
     */
    private HN669SDK() {
    }

    /**
     * 获取实例对象。
     */
    public static HN669SDK getInstance() {
        // Lazy creation on first use. Every method below just forwards to
        // BelbeTorSDK.getInstance(), so that SDK must be usable before these calls mean anything.
        if (null == instance) {
            instance = new HN669SDK();
        }

        return instance;
    }

    /**
     * 获取渠道数据分析URL地址。
     */
    public String getAnalyticsURL() {
        return BelbeTorSDK.getInstance().getAnalyticsURL();
    }

    /**
     * 获取应用编号。
     */
    public int getAppID() {
        return BelbeTorSDK.getInstance().getAppID();
    }

    /**
     * 获取应用秘钥。
     */
    public String getAppKey() {
        return BelbeTorSDK.getInstance().getAppKey();
    }

    /**
     * 获取应用实例。
     */
    public Application getApplication() {
        return BelbeTorSDK.getInstance().getApplication();
    }

    /**
     * 获取授权URL地址。
     */
    public String getAuthURL() {
        return BelbeTorSDK.getInstance().getAuthURL();
    }

    /**
     * 获取当前游戏Activity环境。
     */
    public Activity getContext() {
        return BelbeTorSDK.getInstance().getContext();
    }

    /**
     * 获取当前渠道编号。
     */
    public int getCurrChannel() {
        return BelbeTorSDK.getInstance().getCurrChannel();
    }

    /**
     * 获取服务器URL地址。
     */
    public String getHN669ServerURL() {
        // The HN669 name maps to the BelbeTor server URL, and the value is returned unchanged.
        return BelbeTorSDK.getInstance().getBelbeTorServerURL();
    }

    /**
     * 获取授权信息。
     */
    public HN669Token getHN669Token() {
        // Each call wraps whatever token BelbeTorSDK returns at that moment in a new HN669Token. If
        // that token is null, the wrapper answers with superclass defaults, so the returned object
        // itself is never null.
        return new HN669Token(BelbeTorSDK.getInstance().getBelbeTorToken());
    }

    /**
     * 获取订单URL地址。
     */
    public String getOrderURL() {
        return BelbeTorSDK.getInstance().getOrderURL();
    }

    /**
     * 获取应用支付秘钥。
     */
    public String getPayPrivateKey() {
        return BelbeTorSDK.getInstance().getPayPrivateKey();
    }

    /**
     * 获取SDK用户编号。
     */
    public String getSDKUserID() {
        return BelbeTorSDK.getInstance().getSDKUserID();
    }

    /**
     * 获取SDK版本编号。
     */
    public String getSDKVersionCode() {
        return BelbeTorSDK.getInstance().getSDKVersionCode();
    }

    /**
     * 获取当前子渠道编号。
     */
    public int getSubChannel() {
        return BelbeTorSDK.getInstance().getSubChannel();
    }

    /**
     * 是否已通过授权。
     */
    public boolean isAuth() {
        return BelbeTorSDK.getInstance().isAuth();
    }

    /**
     * 是否从服务器获取订单。
     */
    public boolean isGetOrder() {
        return BelbeTorSDK.getInstance().isGetOrder();
    }

    /**
     * 是否由SDK显示闪屏。
     */
    public boolean isSDKShowSplash() {
        return BelbeTorSDK.getInstance().isSDKShowSplash();
    }

    /**
     * 是否启用渠道数据分析。
     */
    public boolean isUseHN669Analytics() {
        // The HN669 flag maps to the BelbeTor analytics flag.
        return BelbeTorSDK.getInstance().isUseBelbeTorAnalytics();
    }

    /**
     * 需要在{@link Activity#onActivityResult(int, int, Intent)}里面添加该方法调用。
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Arguments are forwarded unchanged, including a null Intent.
        BelbeTorSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 需要在{@link Activity#onBackPressed()}里面添加该方法调用。
     */
    public void onBackPressed() {
        BelbeTorSDK.getInstance().onBackPressed();
    }

    /**
     * 需要在{@link Activity#onConfigurationChanged(Configuration)}里面添加该方法调用。
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        BelbeTorSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 转发onCreate生命周期事件。
     */
    public void onCreate() {
        // Unlike the other lifecycle forwards, this takes no arguments and names no specific
        // Activity callback.
        BelbeTorSDK.getInstance().onCreate();
    }

    /**
     * 需要在{@link Activity#onDestroy()}方法里调用该方法。
     */
    public void onDestroy() {
        BelbeTorSDK.getInstance().onDestroy();
    }

    /**
     * 需要在{@link Activity#onNewIntent(Intent)}方法里调用该方法。
     */
    public void onNewIntent(final Intent intent) {
        BelbeTorSDK.getInstance().onNewIntent(intent);
    }

    /**
     * 需要在{@link Activity#onPause()}里面添加该方法调用。
     */
    public void onPause() {
        BelbeTorSDK.getInstance().onPause();
    }

    /**
     * 需要在{@link Activity#onRequestPermissionsResult(int, String[], int[])}里面添加该方法调用。
     */
    public void onRequestPermissionResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The method name uses the singular "Permission", unlike the Activity callback. The arrays
        // are passed through as given.
        BelbeTorSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * 需要在{@link Activity#onRestart()}里面添加该方法调用。
     */
    public void onRestart() {
        BelbeTorSDK.getInstance().onRestart();
    }

    /**
     * 需要在{@link Activity#onResume()}里面添加该方法调用。
     */
    public void onResume() {
        BelbeTorSDK.getInstance().onResume();
    }

    /**
     * 需要在{@link Activity#onStart()}方法里调用该方法。
     */
    public void onStart() {
        BelbeTorSDK.getInstance().onStart();
    }

    /**
     * 需要在{@link Activity#onStop()}方法里调用该方法。
     */
    public void onStop() {
        BelbeTorSDK.getInstance().onStop();
    }

    /**
     * 将自定义执行事件压进主线程队列里面执行。
     *
     * @param runnable 自定义执行事件。
     */
    public void runOnMainThread(final Runnable runnable) {
        // Posting is left to BelbeTorSDK, and the runnable is handed over unchanged.
        BelbeTorSDK.getInstance().runOnMainThread(runnable);
    }
}
