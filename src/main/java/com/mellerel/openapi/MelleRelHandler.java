/*
 * Loads the app's settings through ConfigHandler in attachBaseContext, then creates each listed
 * module by reflection and keeps the modules in order, each with its own data object. All later
 * calls work on that list, so attachBaseContext must run before appOnCreate, init, getModule and
 * the lifecycle calls. init hands each module its merged string settings and one shared relay
 * listener, which passes each result to the game first and then to every module. Activity results
 * and lifecycle events go to the modules in list order.
 */
package com.mellerel.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.elvano.uapm.utils.BCoreLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Creates the modules that the app's settings list and routes calls, results and lifecycle to
 * them. Settings: top-level string values, and "modules", each with its "class" (a module with a
 * static getInstance()) and its own "data".
 */
public class MelleRelHandler {

	private static final MelleRelHandler INSTANCE = new MelleRelHandler();
	private final List<BCoreModule> mModules = new ArrayList<BCoreModule>();
	/**
	 * Holds each created module's own "data" object, or an empty object when its entry has none;
	 * init reads it to build that module's settings.
	 */
	private final Map<BCoreModule, JSONObject> mModuleData = new HashMap<BCoreModule, JSONObject>();
	/**
	 * Starts as an empty object, so settings() has a source before the loaded config replaces it.
	 */
	private JSONObject mConfig = new JSONObject();
	private OnModuleListener mGameListener;

	public static MelleRelHandler getInstance() {
		return INSTANCE;
	}

	public void attachBaseContext(Context context) {
		PlatformData.getInstance().setContext(context);
		mConfig = ConfigHandler.getInstance().load(context);
		// Clearing both collections makes a repeated call rebuild the modules instead of adding
		// duplicates.
		mModules.clear();
		mModuleData.clear();
		JSONArray modules = mConfig.optJSONArray("modules");
		Context appContext = context.getApplicationContext();
		// Modules receive null as the Application when the app context is not one.
		Application application = appContext instanceof Application ? (Application) appContext : null;
		for (int i = 0; modules != null && i < modules.length(); i++) {
			JSONObject entry = modules.optJSONObject(i);
			// A null entry, a missing class, a class with no static getInstance or not a
			// BCoreModule, or an exception from attach is logged, and the loop moves on. The
			// module is added to the list before its attachBaseContext runs, so a module whose
			// attach throws stays in the list.
			try {
				BCoreModule module = (BCoreModule) Class.forName(entry.getString("class")).getMethod("getInstance")
						.invoke(null);
				JSONObject data = entry.optJSONObject("data");
				mModuleData.put(module, data == null ? new JSONObject() : data);
				mModules.add(module);
				module.attachBaseContext(application, context, mModuleData.get(module).toString());
			} catch (Exception e) {
				BCoreLog.w("module not created: " + entry + ": " + e);
			}
		}
	}

	public void appOnCreate(Context context) {
		PlatformData.getInstance().setContext(context);
		for (BCoreModule module : mModules) {
			module.appOnCreate(context);
		}
	}

	public List<BCoreModule> getModules() {
		return mModules;
	}

	/** Gives every module the game's activity, its settings and the relaying listener. */
	void init(Activity activity, OnModuleListener gameListener) {
		mGameListener = gameListener;
		// One relay serves all modules; a result reaches the game listener, if there is one,
		// before the modules see it.
		OnModuleListener relay = new OnModuleListener() {
			@Override
			public void onModule(String moduleName, String functionName, String result) {
				if (mGameListener != null) {
					mGameListener.onModule(moduleName, functionName, result);
				}
				// Looping over a copy leaves the loop unaffected if mModules is rebuilt while
				// callbacks run.
				for (BCoreModule module : new ArrayList<BCoreModule>(mModules)) {
					module.onModuleCallback(functionName, result);
				}
			}
		};
		for (BCoreModule module : mModules) {
			module.init(activity, settings(mModuleData.get(module)), relay);
		}
	}

	/**
	 * Merges the top-level config values with the module's data. Data keys come second, so they
	 * override config keys of the same name. Arrays and objects, such as "modules", are dropped,
	 * and JSON null becomes the text "null". For example, config {"a":"1","modules":[...]} with
	 * data {"a":"2","b":3} gives {a=2, b=3}.
	 */
	private Map<String, String> settings(JSONObject data) {
		Map<String, String> map = new HashMap<String, String>();
		for (JSONObject source : new JSONObject[] { mConfig, data }) {
			for (Iterator<String> keys = source.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = source.opt(key);
				if (!(value instanceof JSONArray) && !(value instanceof JSONObject)) {
					map.put(key, String.valueOf(value));
				}
			}
		}
		return map;
	}

	/**
	 * Returns the first module whose getModuleName equals the given name, or null; MelleRel logs
	 * the null case.
	 */
	BCoreModule getModule(String moduleName) {
		for (BCoreModule module : mModules) {
			if (module.getModuleName().equals(moduleName)) {
				return module;
			}
		}
		return null;
	}

	void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (BCoreModule module : mModules) {
			module.onActivityResult(requestCode, resultCode, data);
		}
	}

	void onPause() {
		for (BCoreModule module : mModules) {
			module.onPause();
		}
	}

	void onResume() {
		for (BCoreModule module : mModules) {
			module.onResume();
		}
	}

	void onDestroy() {
		for (BCoreModule module : mModules) {
			module.onDestroy();
		}
	}
}
