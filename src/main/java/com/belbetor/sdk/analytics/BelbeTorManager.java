/*
 * Reports device and role information to a server URL through HttpEngine. Each submit method fills
 * a request-params object from BelbeTorSDK state, the "wansdksy" shared preferences and DeviceUtil
 * helpers, then hands it to HttpEngine with a SimpleAsyncCallback subclass and returns
 * HttpEngine's int at once. Server answers are only logged: a JSON state.code of 1 means success,
 * and any other code is logged with its msg. Both methods read BelbeTorSDK's context, so it must
 * be set before either is called.
 */
package com.belbetor.sdk.analytics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.BelbeTorSDKTools;
import com.belbetor.sdk.http.HttpEngine;
import com.belbetor.sdk.http.handler.AsyncResponseHandler;
import com.belbetor.sdk.http.params.DeviceInfoRequestParams;
import com.belbetor.sdk.http.params.RoleInfoRequestParams;
import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.utils.AndroidEmulatorChecker;
import com.belbetor.sdk.utils.DeviceUtil;
import com.belbetor.sdk.utils.BelbeTorGUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BelbeTorManager {

	private static BelbeTorManager instance;

	private BelbeTorManager() {
	}

	/**
	 * Lazily creates the single manager on first call and reuses it afterwards.
	 */
	public static BelbeTorManager getInstance() {
		if (instance == null){
			instance = new BelbeTorManager();
		}
		return instance;
	}
	
	/**
	 * Returns whatever HttpEngine.submitDeviceInfo returns right away; the server's answer arrives
	 * later in the callback and is only logged.
	 */
	public int submitDeviceInfo(Activity context, String url, final String appkey){
		Log.d("BelbeTorSDK", "begin submit device info to jhtoolsserver");
		DeviceInfoRequestParams params = new DeviceInfoRequestParams();
		params.setAppID(BelbeTorSDK.getInstance().getAppID() +"");
		params.setChannelID(BelbeTorSDK.getInstance().getCurrChannel()+"");
		params.setDeviceID(BelbeTorGUtils.getDeviceID(context));
		
		// Preferences come from BelbeTorSDK's context rather than the passed activity; missing
		// oaid or quick_id keys are sent as empty strings.
		SharedPreferences preferences = BelbeTorSDK.getInstance().getContext().getSharedPreferences("wansdksy", Activity.MODE_PRIVATE);
		params.setOaid(preferences.getString("oaid", ""));
		params.setQuickid(preferences.getString("quick_id", ""));
 		
		params.setMacAddress(DeviceUtil.getMacAddress(BelbeTorSDK.getInstance().getContext()));
		String imei = DeviceUtil.getIMEI(BelbeTorSDK.getInstance().getContext());
		// A null or empty IMEI is sent as an empty string.
		if (TextUtils.isEmpty(imei))
			imei = "";
		params.setImei(imei);
		params.setIsEmulator(String.valueOf(AndroidEmulatorChecker.isAndroidEmulator()));
		// Device OS is always sent as "1".
		params.setDeviceOS("1");
		params.setTotalMemory(DeviceUtil.getTotalMemory(context));
		params.setAvailMemory(DeviceUtil.getAvailMemory(context));

		
		params.setBrand(Build.BRAND);
		params.setModel(Build.MODEL);
		params.setSystemVersion(Build.VERSION.RELEASE);
		params.setDeviceDpi(BelbeTorGUtils.getScreenDpi(context));
		
		return HttpEngine.getInstance().submitDeviceInfo(url, params, new SimpleAsyncCallback(){
			
			@Override
			public void onAsyncException(int callbackSeq, Exception e) {
				super.onAsyncException(callbackSeq, e);
				Log.d("BelbeTorSDK", "submit device info failed.\n"+e.getMessage());
			}
			
			@Override
			public void onAsyncResponseSuccess(int callbackSeq, String responseData) {
				super.onAsyncResponseSuccess(callbackSeq, responseData);
			
				// A null or empty body is ignored. A body such as
				// {"state":{"code":0,"msg":"busy"}} logs a failure with code 0 and msg busy; code
				// 1 logs success. A body without state or code throws JSONException, which is only
				// printed.
				if (!BelbeTorSDKTools.isNullOrEmpty(responseData)){
					try {
						JSONObject responseJson = new JSONObject(responseData);
						JSONObject stateObj = responseJson.getJSONObject("state");
						int code = stateObj.getInt("code");
						if (code != 1){
							Log.d("BelbeTorSDK", "submit device info failed. the state is code: "+code+" msg: "+stateObj.getString("msg"));
						} else {
							Log.d("BelbeTorSDK", "submit device info success");
						
						}
					} catch (JSONException e) {
					
						e.printStackTrace();
					}
				}
			}
		}); 
	}

	/**
	 * Copies the role fields from the log record, turning numeric app, channel and op-type values
	 * into strings by concatenation, then adds the same preference, MAC, IMEI and emulator fields
	 * as the device report but none of the memory, build or screen fields.
	 */
	public int submitUserInfo(Activity context, String url,
			final String appkey, BelbeTorUserLog data) {
		Log.d("BelbeTorSDK", "begin submit user info to jhtoolsserver:" + data.getOpType());
		RoleInfoRequestParams params = new RoleInfoRequestParams();
		params.setUserID(data.getUserID());
		params.setAppID(data.getAppID() + "");
		params.setChannelID(data.getChannelID() + "");
		params.setServerID(data.getServerID());
		params.setServerName(data.getServerName());
		params.setRoleID(data.getRoleID());
		params.setRoleName(data.getRoleName());
		params.setRoleLevel(data.getRoleLevel());
		params.setDeviceID(data.getDeviceID());
		params.setOpType(data.getOpType() + "");
		
		SharedPreferences preferences = BelbeTorSDK.getInstance().getContext().getSharedPreferences("wansdksy", Activity.MODE_PRIVATE);
		params.setOaid(preferences.getString("oaid", ""));
		params.setQuickid(preferences.getString("quick_id", ""));
		params.setMacAddress(DeviceUtil.getMacAddress(BelbeTorSDK.getInstance().getContext()));
		String imei = DeviceUtil.getIMEI(BelbeTorSDK.getInstance().getContext());
		if (TextUtils.isEmpty(imei))
			imei = "";
		params.setImei(imei);
		params.setIsEmulator(String.valueOf(AndroidEmulatorChecker.isAndroidEmulator()));

		return HttpEngine.getInstance().submitUserRoleInfo(url, params,
				new SimpleAsyncCallback() {
					@Override
					public void onAsyncException(int callbackSeq, Exception e) {
						super.onAsyncException(callbackSeq, e);
						Log.d("BelbeTorSDK", "submit user info failed.\n"+e.getMessage());
					}
					
					@Override
					public void onAsyncResponseSuccess(int callbackSeq, String responseData) {
						super.onAsyncResponseSuccess(callbackSeq, responseData);
						// Response handling matches submitDeviceInfo: only state.code 1 counts as
						// success, and parse errors are printed, not rethrown.
						if (!BelbeTorSDKTools.isNullOrEmpty(responseData)){
							try {
								JSONObject responseJson = new JSONObject(responseData);
								JSONObject stateObj = responseJson.getJSONObject("state");
								int code = stateObj.getInt("code");
								if (code != 1){
									Log.d("BelbeTorSDK", "submit user info failed. the state is code: "+code+" msg: "+stateObj.getString("msg")); 
								} else {
									Log.d("BelbeTorSDK", "submit user info success"); 
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	/**
	 * Base callback whose four handlers do nothing; the anonymous subclasses call super first,
	 * which has no effect, then log. Cancel and send-request events are ignored.
	 */
	private static class SimpleAsyncCallback extends AsyncResponseHandler {
		@Override
		public void onAsyncCancel(int callbackSeq) {
		
		}

		@Override
		public void onAsyncException(int callbackSeq, Exception e) {
		}

		@Override
		public void onAsyncResponseSuccess(int callbackSeq, String responseData) {
		
		}

		@Override
		public void onAsyncSendRequest(int callbackSeq) {
			
		}
	}
}
