/*
 * Process-wide singleton that holds the Context which MelleRelHandler sets. It builds the stats
 * map from the configured yz_game_id, the OS release and the device model, and adds the package
 * and version name once a context is present.
 */
package com.mellerel.bcore.platform.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.elvano.bcore.module.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app is: its context, and the fields that stats reports carry about it.
 */
public class PlatformData {

	private static final PlatformData INSTANCE = new PlatformData();
	private Context mContext;

	public static PlatformData getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public Map<String, String> getStatsData() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("yz_game_id", ConfigHandler.getInstance().getConfigInfo("yz_game_id", ""));
		data.put("os_version", Build.VERSION.RELEASE);
		data.put("model", Build.MODEL);
		// Without a context, only the first three keys are present; if the package lookup fails,
		// version_name is stored as an empty string.
		if (mContext != null) {
			data.put("package", mContext.getPackageName());
			try {
				PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				data.put("version_name", info.versionName);
			} catch (Exception e) {
				data.put("version_name", "");
			}
		}
		return data;
	}
}
