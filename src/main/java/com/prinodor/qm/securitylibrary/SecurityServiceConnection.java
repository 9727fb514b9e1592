/*
 * Tracks the binding to the security service: on connect it wraps the binder in a Messenger and
 * marks the connection live, and on disconnect it clears both, so callers check isConnected before
 * using getMessenger.
 */
package com.prinodor.qm.securitylibrary;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

public class SecurityServiceConnection implements ServiceConnection {
	private static final String TAG = SecurityServiceConnection.class.getSimpleName();
	boolean mIsConnected = false;
	private Messenger mMessenger;

	public Messenger getMessenger() {
		return mMessenger;
	}

	public boolean isConnected() {
		return mIsConnected;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		Log.d(TAG, "onServiceConnected");
		mMessenger = new Messenger(service);
		// A newly constructed Messenger is never null, so this is true after every connect
		// callback.
		mIsConnected = mMessenger != null;
		if (mIsConnected) {
			Log.d(TAG, "connected!");
		} else {
			Log.d(TAG, "connected failed!");
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		mMessenger = null;
		mIsConnected = false;
		Log.d(TAG, "disconnected!");
	}
}
