/*
 * Adapts the role and server-list client to the module base. init passes the game id and secret
 * from the settings map to XSDKHandler, and callFunction routes calls by name, through reflection,
 * to XSDKHandler's public methods that take a Map.
 */
package com.elvano.bcore.module.xsdk;

import android.app.Activity;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.uapm.utils.BCoreLog;

import java.util.Map;

/**
 * The role and server-list module; its calls go to XSDKHandler.
 */
public class XSDKModule extends BCoreModule {
	/**
	 * The holder class below creates the single instance the first time this is called.
	 */
	public static XSDKModule getInstance() {
		return InstanceImpl.mInstance;
	}

	/** Initialises the role client with the game id and secret of the settings. */
	@Override
	public void init(Activity activity, Map<String, String> map, OnModuleListener listener) {
		super.init(activity, map, listener);
		BCoreLog.d("XSDKModule:init");
		// The settings map must not be null; a missing key passes null to the handler.
		XSDKHandler.getInstance().init(map.get("yz_game_id"), map.get("yz_game_secret"), activity);
	}

	@Override
	public String getModuleName() {
		return "xsdk";
	}

	@Override
	public String getModuleVersion() {
		return "1.0.0";
	}

	@Override
	public Object callFunction(String functionName, Map<String, Object> map) {
		BCoreLog.d("XSDKModule:callFunction|方法名为：" + functionName);
		// Returns null, after logging, when XSDKHandler has no public method of that name taking a
		// Map, or when the call fails.
		return ClassUtils.invoke(XSDKHandler.getInstance(), getModuleName(), functionName, map);
	}

	private static class InstanceImpl {
		private static final XSDKModule mInstance = new XSDKModule();
	}
}
