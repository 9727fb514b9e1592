package com.belbetor.sdk;

import android.app.Application;

/**
 * The game's Application base: it hands the application to BelbeTorSDK.
 */
public class BelbeTorApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		BelbeTorSDK.getInstance().onAppCreate(this);
	}
}
