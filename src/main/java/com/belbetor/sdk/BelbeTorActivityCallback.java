package com.belbetor.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Hears the game activity's lifecycle; every method does nothing unless a plug-in overrides it.
 */
public class BelbeTorActivityCallback {
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
	public void onBackPressed() { }
	public void onConfigurationChanged(Configuration newConfig) { }
	public void onCreate() { }
	public void onDestroy() { }
	public void onNewIntent(Intent intent) { }
	public void onPause() { }
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { }
	public void onRestart() { }
	public void onResume() { }
	public void onStart() { }
	public void onStop() { }
}
