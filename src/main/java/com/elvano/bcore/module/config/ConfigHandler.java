package com.elvano.bcore.module.config;

import android.content.Context;

import com.elvano.uapm.utils.YZFileUtils;

import org.json.JSONObject;

/**
 * The app's module settings, read from the assets file mellerel_config.json.
 */
public class ConfigHandler {

	public static final String CONFIG_FILE = "mellerel_config.json";
	private static final ConfigHandler INSTANCE = new ConfigHandler();
	private JSONObject mConfig = new JSONObject();

	public static ConfigHandler getInstance() {
		return INSTANCE;
	}

	/** Reads the settings; returns them, or an empty object where the file cannot be read. */
	public JSONObject load(Context context) {
		try {
			mConfig = new JSONObject(YZFileUtils.getFromAssets(context, CONFIG_FILE));
		} catch (Exception e) {
			mConfig = new JSONObject();
		}
		return mConfig;
	}

	public String getConfigInfo(String key, String defaultValue) {
		return mConfig.has(key) ? mConfig.optString(key) : defaultValue;
	}
}
