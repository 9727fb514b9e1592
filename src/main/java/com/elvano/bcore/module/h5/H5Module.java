/*
 * Adapts the H5SDK web library to the BCore module lifecycle as a holder-class singleton. init
 * wires the three H5-to-native callbacks through H5SDKHandler. callFunction sends native-to-H5
 * requests to the same handler by name. Activity result, pause and resume events are forwarded
 * as-is to H5SDK.
 */
package com.elvano.bcore.module.h5;

import android.app.Activity;
import android.content.Intent;

import com.elvano.uapm.utils.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.h5sdklib.WebActivity.H5SDK;

import java.util.Map;

/**
 * h5 sdk业务层模块
 */
public class H5Module extends BCoreModule {
    public static H5Module getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void init(Activity activity, Map<String, String> map, OnModuleListener listener) {
        // super.init runs before the callbacks are registered. The registered callbacks look up
        // H5Module's module listener only when they fire, so they use whatever listener is current
        // at that moment.
        super.init(activity, map, listener);
        BCoreLog.d("H5Module:init");
        H5SDKHandler.getInstance().callNativeAPIForPay();
        H5SDKHandler.getInstance().callNativeAPIForCommon();
        H5SDKHandler.getInstance().H5ViewDidClose();
    }

    @Override
    public String getModuleName() {
        return "h5sdk";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.1";
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> map) {
        BCoreLog.d("H5Module:callFunction|方法名为：" + functionName);
        // Calls are routed by name to the H5SDKHandler singleton through ClassUtils.invoke, under
        // the module name "h5sdk".
        return ClassUtils.invoke(H5SDKHandler.getInstance(), getModuleName(), functionName, map);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("H5Module:onActivityResult");
        H5SDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onPause() {
        BCoreLog.d("H5Module:onPause");
        H5SDK.getInstance().onPause();
    }

    @Override
    public void onResume() {
        BCoreLog.d("H5Module:onResume");
        H5SDK.getInstance().onResume();
    }


    private static class InstanceImpl {
        private static final H5Module mInstance = new H5Module();
    }
}
