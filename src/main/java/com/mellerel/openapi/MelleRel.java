package com.mellerel.openapi;

import android.app.Activity;
import android.content.Intent;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.uapm.utils.BCoreLog;

import java.util.Map;

/**
 * The game's entry to the modules.
 */
public class MelleRel {

	/** Gives every module the game's activity and settings; the modules' results reach listener. */
	public static void init(Activity activity, OnModuleListener listener) {
		MelleRelHandler.getInstance().init(activity, listener);
	}

	/**
	 * Calls a module's function with the map and answers its result as text; "config"/"getValue"
	 * answers the setting named by the map's "key".
	 */
	@SuppressWarnings("unchecked")
	public static String invokeString(String moduleName, String functionName, Map<String, ?> map) {
		if ("config".equals(moduleName) && "getValue".equals(functionName)) {
			Object key = map == null ? null : map.get("key");
			return key == null ? null : ConfigHandler.getInstance().getConfigInfo(key.toString(), null);
		}
		BCoreModule module = MelleRelHandler.getInstance().getModule(moduleName);
		if (module == null) {
			BCoreLog.w("MelleRel: no module " + moduleName);
			return null;
		}
		return StringUtil.toString(module.callFunction(functionName, (Map<String, Object>) map));
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		MelleRelHandler.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public static void onPause() {
		MelleRelHandler.getInstance().onPause();
	}

	public static void onResume() {
		MelleRelHandler.getInstance().onResume();
	}

	public static void onDestroy() {
		MelleRelHandler.getInstance().onDestroy();
	}
}
