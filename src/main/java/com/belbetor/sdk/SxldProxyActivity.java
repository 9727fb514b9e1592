/*
 * Relays the host activity's lifecycle, result, intent, configuration and permission callbacks to
 * the HYUPSDK singleton, so the channel SDK sees the same events as the game. Where the parent
 * BelbeTorActivityCallback is invoked, it runs before HYUPSDK; onCreate alone starts HYUPAction
 * instead of forwarding to HYUPSDK.
 */
package com.belbetor.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import com.hyup.sdk.HYUPSDK;
import com.hyup.sdk.plugin.HYUPAction;
import com.belbetor.sdk.log.Log;

public class SxldProxyActivity extends BelbeTorActivityCallback {

	private static final int PERMISSION_REQUEST_CODE = 3;
	private final  String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

	private static final String TAG = SxldProxyActivity.class.getSimpleName();
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	HYUPSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	HYUPSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
    	// The log line ends in true when BelbeTorSDK has no context yet, e.g. "onCreatetrue";
    	// neither the parent nor HYUPSDK is called here.
    	Log.d(TAG, "onCreate"+(BelbeTorSDK.getInstance().getContext()==null));
    	HYUPAction.getInstance().init();
    }

    @Override
    public void onDestroy() {
    	Log.d(TAG, "onDestroy");
    	HYUPSDK.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	HYUPSDK.getInstance().onNewIntent(intent);
    }

    @Override
	public void onPause() {
		// Unlike onStart and onStop, pause, resume and destroy skip the parent and only log and
		// forward.
		Log.d(TAG, "onPause");
    	HYUPSDK.getInstance().onPause();
	}

    @Override
	public void onRequestPermissionResult(int requestCode,
			String[] permissions, int[] grantResults) {
    	// The parent is skipped; the arguments reach HYUPSDK unchanged.
    	HYUPSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

    @Override
    public void onRestart() {
    	super.onRestart();
    	HYUPSDK.getInstance().onRestart();
    }

    @Override
	public void onResume() {
		Log.d(TAG, "onResume");
    	HYUPSDK.getInstance().onResume();
	}

    @Override
    public void onStart() {
    	super.onStart();
		Log.d(TAG, "onStart");
    	HYUPSDK.getInstance().onStart();
    }

    @Override
    public void onStop() {
    	super.onStop();
    	HYUPSDK.getInstance().onStop();
    }
}
