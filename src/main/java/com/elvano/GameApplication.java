/*
 * Application subclass that runs each superclass lifecycle step first, then forwards the base
 * context and the creation step to a shared handler singleton.
 */
package com.elvano;

import android.content.Context;

import com.belbetor.sdk.BelbeTorApplication;
import com.belbetor.sdk.BelbeTorSDK;
import com.mellerel.openapi.MelleRelHandler;

public class GameApplication extends BelbeTorApplication{
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Called after the superclass attach, so the base context is already set.
		MelleRelHandler.getInstance().attachBaseContext(base);
	}
	@Override
	public void onCreate() {
		super.onCreate();
	        // Uses the application context from BelbeTorSDK, not this instance.
	        MelleRelHandler.getInstance().appOnCreate(BelbeTorSDK.getInstance().getApplication().getApplicationContext());
	}
}
