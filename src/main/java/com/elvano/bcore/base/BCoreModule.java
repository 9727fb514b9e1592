package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * The modules' base: it keeps the game's activity and the listener that relays the module's
 * results. Lifecycle calls do nothing unless a module overrides them.
 */
public abstract class BCoreModule {

	protected Activity mActivity;
	private OnModuleListener mModuleListener;

	public abstract String getModuleName();

	public abstract String getModuleVersion();

	public void init(Activity activity, Map<String, String> map, OnModuleListener listener) {
		mActivity = activity;
		mModuleListener = listener;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public OnModuleListener getModuleListener() {
		return mModuleListener;
	}

	public void attachBaseContext(Application application, Context context, String data) {
	}

	public void appOnCreate(Context context) {
	}

	/** Hears each result that any module reported. */
	public void onModuleCallback(String functionName, String data) {
	}

	public Object callFunction(String functionName, Map<String, Object> map) {
		return null;
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
