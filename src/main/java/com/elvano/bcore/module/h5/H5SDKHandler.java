/*
 * Bridges native code and the H5SDK web view in both directions. Native-to-H5 calls (openH5View,
 * callH5APIForCommon, callH5APIForOderID) read entries from a parameter map, convert them with
 * StringUtil.toString, and forward them to H5SDK. The three registration methods install H5SDK
 * callbacks, which H5Module.init calls. When an event fires, the callback builds a JSON object
 * with code 1, a message and sometimes data, and passes it to H5Module's listener under module
 * "h5sdk". The handler keeps no state of its own beyond the singleton.
 */
package com.elvano.bcore.module.h5;

import android.app.Activity;
import android.text.TextUtils;

import com.mellerel.openapi.MelleRel;
import com.elvano.uapm.utils.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.h5sdklib.WebActivity.H5SDK;
import com.elvano.h5sdklib.view.CloseListener;
import com.elvano.h5sdklib.view.H5SDKPayCallBack;
import com.elvano.h5sdklib.view.H5SDKProtocolCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5SDKHandler {

    public static final H5SDKHandler getInstance() {
        return H5SDKHandler.InstanceImpl.mInstance;
    }

    /**
     * The close payload carries only code and msg, with no data field. It is reported under the
     * function name "H5ViewDidClose".
     */
    public void H5ViewDidClose() {
        H5SDK.getInstance().viewCloseListener(new CloseListener() {
            @Override
            public void close() {
                try {
                    OnModuleListener listener = H5Module.getInstance().getModuleListener();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 1);
                    jsonObject.put("msg", "h5页面关闭，如果在打开h5页面时，关闭了游戏声音，请在收到此回调后恢复游戏声音");
                    listener.onModule("h5sdk", "H5ViewDidClose", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 打开H5页面
     */
    public void openH5View(Map<String, Object> param) {
        // Only a null map, a null activity or an empty h5url stop the page from opening. Every
        // other field just logs a warning when empty and is passed on as StringUtil.toString
        // returned it.
        if (param == null) {
            BCoreLog.w("H5SDKHandler:openH5View|Map参数为空");
            return;
        }

        // The activity from H5Module is needed both to post to the UI thread and as the host
        // passed to H5SDK.open.
        final Activity activity = H5Module.getInstance().getActivity();

        if (activity == null) {
            BCoreLog.w("H5SDKHandler:openH5View|activity为空");
            return;
        }

        //游戏URL
        final String urlString = StringUtil.toString(param.get("h5url"));
        if (TextUtils.isEmpty(urlString)) {
            BCoreLog.w("H5SDKHandler:openH5View|url参数为空");
            return;
        }

        //ticket
        final String ticketString = StringUtil.toString(param.get("ticket"));
        if (TextUtils.isEmpty(ticketString)) {
            BCoreLog.w("H5SDKHandler:openH5View|ticket参数为空");
        }
        Map<String, String> configArgs = new HashMap<String, String>();
        // The game id comes from the MelleRel config key "yz_game_id", not from param.
        configArgs.put("key", "yz_game_id");
        // Unlike the map fields, the game id is not checked for emptiness before use.
        final String gameIdString = MelleRel.invokeString("config", "getValue", configArgs);
        //区服参数
        final String serverIdString = StringUtil.toString(param.get("server_id"));
        if (TextUtils.isEmpty(serverIdString)) {
            BCoreLog.w("H5SDKHandler:openH5View|serverId参数为空");
        }
        //区服名称
        final String serverNameString = StringUtil.toString(param.get("server_name"));
        if (TextUtils.isEmpty(serverNameString)) {
            BCoreLog.w("H5SDKHandler:openH5View|serverName参数为空");
        }
        //角色ID
        final String roleIdString = StringUtil.toString(param.get("role_id"));
        if (TextUtils.isEmpty(roleIdString)) {
            BCoreLog.w("H5SDKHandler:openH5View|roleId参数为空");
        }
        //角色名
        final String roleNameString = StringUtil.toString(param.get("role_name"));
        if (TextUtils.isEmpty(roleNameString)) {
            BCoreLog.w("H5SDKHandler:openH5View|roleName参数为空");
        }
        //角色等级
        final String levelString = StringUtil.toString(param.get("level"));
        if (TextUtils.isEmpty(levelString)) {
            BCoreLog.w("H5SDKHandler:openH5View|level参数为空");
        }
        //vip等级
        final String vipGradeString = StringUtil.toString(param.get("vip_grade"));
        if (TextUtils.isEmpty(vipGradeString)) {
            BCoreLog.w("H5SDKHandler:openH5View|vipGrade参数为空");
        }

        //opId
        final String opIdString = StringUtil.toString(param.get("opid"));
        if (TextUtils.isEmpty(opIdString)) {
            BCoreLog.w("H5SDKHandler:openH5View|opId参数为空");
        }
        //MobAppSecret
        final String mobSecretString = StringUtil.toString(param.get("mobAppSecret"));
        //cache_policy
        final String cachePolicyString = StringUtil.toString(param.get("cache_policy"));
        //MobAppKey
        final String mobAppKeyString = StringUtil.toString(param.get("mobAppKey"));
        //extend 透传的扩展参数
        final String extendString = StringUtil.toString(param.get("extend"));
        // mobAppSecret, cache_policy and mobAppKey above are read with no empty check or warning.
        if (TextUtils.isEmpty(extendString)) {
            BCoreLog.w("H5SDKHandler:openH5View|extend参数为空");
        }
        // All values were captured as final locals beforehand so the Runnable can use them.
        // H5SDK.open always runs on the activity's UI thread, whichever thread called openH5View.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Several keys are renamed for H5SDK, for example server_id to serverId, vip_grade
                // to vipGrade and opid to opId. cache_policy keeps its name, and h5url is passed
                // separately as the URL argument.
                Map<String, String> dataJson = new HashMap<>();
                dataJson.put("ticket", ticketString);
                dataJson.put("gameId", gameIdString);
                dataJson.put("opId", opIdString);
                dataJson.put("vipGrade", vipGradeString);
                dataJson.put("serverId", serverIdString);
                dataJson.put("serverName", serverNameString);
                dataJson.put("roleId", roleIdString);
                dataJson.put("roleName", roleNameString);
                dataJson.put("level", levelString);
                dataJson.put("mobAppKey", mobAppKeyString);
                dataJson.put("mobAppSecret", mobSecretString);
                dataJson.put("cache_policy", cachePolicyString);
                dataJson.put("extend", extendString);
                H5SDK.getInstance().open(dataJson, urlString, activity);

            }
        });

    }

    /**
     * 发送公共回调
     */
    public void callH5APIForCommon(Map<String, Object> param) {

        // A null map only logs a warning, and H5SDK receives no callback at all.
        if (param == null) {
            BCoreLog.w("H5SDKHandler:callH5APIForCommon|Map参数为空");
        } else {

            JSONObject jsonObject = new JSONObject();
            // Each value is converted to a string, and empty ones are dropped with a warning. For
            // example, {a:"1", b:""} becomes {"a":"1"}. A JSONException skips only that key.
            for (String key : param.keySet()) {
                String value = StringUtil.toString(param.get(key));
                if (TextUtils.isEmpty(value)) {
                    BCoreLog.w("H5SDKHandler:callH5APIForCommon|key为+" + key + "时，value为空");
                } else {
                    try {
                        jsonObject.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            BCoreLog.d("H5SDKHandler:callH5APIForCommon|回调的结果为："+jsonObject.toString());
            // The callback is sent even when every entry was dropped, in which case H5 receives
            // "{}".
            H5SDK.getInstance().commonProtocolCallback(jsonObject.toString());
        }
    }

    /**
     * 下单监听返回商户订单方法
     */
    public void callH5APIForOderID(Map<String, Object> param) {

        if (param == null) {
            BCoreLog.w("H5SDKHandler:callH5APIForOderID|Map参数为空");
        } else {
            // The order id is forwarded only when it is non-empty. Otherwise H5 is never told the
            // order id.
            String orderId = StringUtil.toString(param.get("orderId"));
            if (TextUtils.isEmpty(orderId)) {
                BCoreLog.w("H5SDKHandler:callH5APIForOderID|orderId参数为空");
            } else {
                H5SDK.getInstance().getOrderIdSuccess(orderId);
            }
        }
    }

    /**
     * 调用原生通用接口回调的方法
     */
    public void callNativeAPIForCommon() {
        // commonData is stored under "data" as a plain string, so any JSON it holds arrives nested
        // as a string value, not as an object. The event is reported under the function name
        // "callNativeAPIForCommon".
        H5SDK.getInstance().commonProtocol(new H5SDKProtocolCallBack() {
            @Override
            public void commonProtocol(String commonData) {
                try {
                    OnModuleListener listener = H5Module.getInstance().getModuleListener();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 1);
                    jsonObject.put("msg", "h5调用原生通用接口，需要原生端收到回调后实现相应功能");
                    jsonObject.put("data", commonData);
                    BCoreLog.d("callNativeAPIForCommon|返回的结果为："+jsonObject.toString());
                    listener.onModule("h5sdk", "callNativeAPIForCommon", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 调用原生的支付功能
     */
    public void callNativeAPIForPay() {
        // Works the same way as the common callback, but for payment. payData goes under "data" as
        // a string and is reported under "callNativeAPIForPay".
        H5SDK.getInstance().payProtocol(new H5SDKPayCallBack() {
            @Override
            public void paymentBlock(String payData) {
                try {
                    OnModuleListener listener = H5Module.getInstance().getModuleListener();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 1);
                    jsonObject.put("msg", "h5调用原生支付功能，需要原生端收到回调后实现支付功能");
                    jsonObject.put("data", payData);
                    BCoreLog.d("callNativeAPIForPay|返回的结果为："+jsonObject.toString());
                    listener.onModule("h5sdk", "callNativeAPIForPay", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holder class: the JVM creates the single H5SDKHandler when getInstance first touches
     * InstanceImpl.
     */
    private static class InstanceImpl {
        private static final H5SDKHandler mInstance = new H5SDKHandler();
    }
}
