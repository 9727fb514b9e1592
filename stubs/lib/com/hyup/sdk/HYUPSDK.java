/*
 * Stand-in for the channel SDK com.hyup.sdk (a sign-in and billing service, not had here): only
 * the members that the channel plug-in (Sxld*) calls.
 */
package com.hyup.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/** Keeps the name of each lifecycle call that it is given. */
public class HYUPSDK {
	private static final HYUPSDK INSTANCE = new HYUPSDK();
	public final List<String> calls = new ArrayList<>();

	public static HYUPSDK getInstance() {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
	public void onConfigurationChanged(Configuration newConfig) { calls.add("onConfigurationChanged"); }
	public void onDestroy() { calls.add("onDestroy"); }
	public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
	public void onPause() { calls.add("onPause"); }
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("onRequestPermissionResult"); }
	public void onRestart() { calls.add("onRestart"); }
	public void onResume() { calls.add("onResume"); }
	public void onStart() { calls.add("onStart"); }
	public void onStop() { calls.add("onStop"); }
}
