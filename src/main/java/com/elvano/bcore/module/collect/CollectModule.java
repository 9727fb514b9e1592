/*
 * Reads an app id from the JSON handed to attachBaseContext and passes it to CollectHandler's
 * report, at most once per instance. Which path triggers the report depends on region. Overseas
 * builds report inside init. Other builds report only when a checkPAStatus callback arrives with
 * code 1. Both paths share the isReport flag, so whichever runs first is the only one that
 * reports. Because appId is only set in attachBaseContext, a report made before that call, or
 * after a failed parse, passes a null id.
 */
package com.elvano.bcore.module.collect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.elvano.uapm.utils.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.collect.utils.DeviceInfoUtil;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectModule extends BCoreModule {
    /**
     * Holder-class singleton: the JVM creates the instance when InstanceImpl is first initialised,
     * on the first getInstance call.
     */
    public static final CollectModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public String getModuleName() {
        return "collectsdk";
    }

    @Override
    public String getModuleVersion() {
        return "1.1.2";
    }

    @Override
    public void attachBaseContext(Application application, Context context, String data) {
        BCoreLog.e("DeviceInfo attachBaseContext==");
        BCoreLog.d("attachBaseContext" + data);
        try {
            JSONObject sdkJson = new JSONObject(data);
            // Only the first entry of sdk_list is read, along the path sdk_list[0].extr.app_id. A
            // missing key, an empty array or a wrong type throws JSONException, which is caught
            // below and leaves appId unchanged.
            JSONObject optionJson = sdkJson.getJSONArray("sdk_list").getJSONObject(0);
            JSONObject extrJson = optionJson.getJSONObject("extr");
            appId = extrJson.getString("app_id");
            BCoreLog.d("DeviceInfo appId==" + appId);
        } catch (JSONException e) {
            BCoreLog.d("DeviceInfo 获取参数失败");
            e.printStackTrace();
        }
    }

    /**
     * appid
     */
    private String appId;
    /**
     * 是否调过一次上报
     */
    private Boolean isReport = false;

    @Override
    public void init(Activity activity, Map<String, String> map, OnModuleListener listener) {
        super.init(activity, map, listener);
        // Overseas builds skip the privacy check and report straight from init. Otherwise nothing
        // is reported here, and the report waits for checkPAStatus in onModuleCallback.
        if (BCoreUrls.getInstance().isForeign()) {
            //如果是海外
            BCoreLog.d("DeviceInfo 海外无需判断隐私合规，直接开始初始化");
            // isReport is shared with the checkPAStatus branch. Each path checks it and sets it
            // before calling report, so a second init or a later consent callback returns without
            // reporting again.
            if (isReport) {
                BCoreLog.d("DeviceInfo 已调用一次上报，防止重复调用");
                return;
            }
            isReport = true;
            CollectHandler.getInstance().report(appId);
        }
    }

    @Override
    public void onModuleCallback(String functionName, String data) {
        super.onModuleCallback(functionName, data);
        BCoreLog.d("DeviceInfo onModuleCallback funcName:" + functionName + ",result:" + data);
        switch (functionName) {
            case "checkPAStatus":
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getInt throws if code is missing or not numeric, which the catch below logs.
                    // Any value other than 1, such as 0, counts as refusal and reports nothing.
                    int code = jsonObject.getInt("code");

                    if (code == 1) {
                        //业务返回隐私合规通过，开始初始化
                        BCoreLog.d("DeviceInfo onModuleCallback  隐私合规通过，开始初始化");
                        if (isReport) {
                            BCoreLog.d("DeviceInfo 已调用一次上报，防止重复调用");
                            // Returning here leaves onModuleCallback entirely, not just the
                            // switch, which has the same effect because nothing follows the
                            // switch.
                            return;
                        }
                        isReport = true;
                        CollectHandler.getInstance().report(appId);
                    } else {
                        BCoreLog.d("DeviceInfo onModuleCallback 不同意隐私合规。");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCoreLog.d("DeviceInfo onModuleCallback 隐私合规报错了");
                }
                break;
            case "login":
                try {
                    BCoreLog.d("DeviceInfo onModuleCallback FUNC_LOGIN");
                    // After login, a null or empty fingerprint id from DeviceInfoUtil triggers
                    // checkToken(false) on the handler. A present id does nothing.
                    String id = DeviceInfoUtil.getFingerprintId(mActivity);
                    if (TextUtils.isEmpty(id)) {
                        BCoreLog.d("登录成功后设备指纹为空，重新上报数据");
                        CollectHandler.getInstance().checkToken(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCoreLog.d("DeviceInfo onModuleCallback 登录回调报错");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> map) {
        BCoreLog.d("DeviceInfo:callFunction|方法名为：" + functionName);
        // Every call is passed to ClassUtils.invoke with the CollectHandler singleton, the module
        // name and the caller's map, and its result is returned unchanged.
        return ClassUtils.invoke(CollectHandler.getInstance(), getModuleName(), functionName, map);
    }

    @Override
    public void appOnCreate(Context application) {
        BCoreLog.d("appOnCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CollectHandler.getInstance().onDestroy();
    }

    private static class InstanceImpl {
        private static final CollectModule mInstance = new CollectModule();
    }
}
