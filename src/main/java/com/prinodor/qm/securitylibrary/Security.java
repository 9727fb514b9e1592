/*
 * Sends requests to a separate security service over Messenger IPC. Each send binds the service
 * first if no connection is active, waits 100 ms, then packs the context id, command, name and
 * body into a Bundle and sends it along with a reply messenger whose handler passes answers to the
 * plugin callback. The connection, reply messenger and bind intent are static and created once, so
 * the callback given on the first bind receives all later replies. If the service is not connected
 * at send time, the message is not sent and the caller gets no error.
 */
package com.prinodor.qm.securitylibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.prinodor.qm.security_messenger_core.SecurityServiceHelper;

public class Security {
	private static final String TAG = Security.class.getSimpleName();
	private static final int MSG_SUM = 0x110;
	private static SecurityServiceConnection mConn;
	private static Messenger mMessenger;
	private static Intent mIntentToBindService;

	public static void SendSecurityMessage(Activity activity, PluginCallback callback, int contextId, int cmd, String name, byte[] body) {
		if (mConn == null || !mConn.isConnected()) {
			bindServiceInvoked(activity, callback);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		String packageName = activity.getPackageName();
		Log.i(TAG, "packageName = " + packageName);

		Log.i(TAG, "send");
		try {
			Message msg = Message.obtain(null, MSG_SUM);
			Bundle data = new Bundle();
			data.putInt("contextId", contextId);
			data.putInt("cmd", cmd);
			data.putString("name", name);
			data.putByteArray("body", body);
			msg.setData(data);

			msg.replyTo = mMessenger;
			// mConn stays null when the security service package is not installed
			boolean connected = mConn != null && mConn.isConnected();
			Log.i(TAG, "send message to server, connected: " + connected);
			if (connected) {
				mConn.getMessenger().send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overload that sends an empty name.
	 */
	public static void SendSecurityMessage(Activity activity, PluginCallback callback, int contextId, int cmd, byte[] body) {
		SendSecurityMessage(activity, callback, contextId, cmd, "", body);
	}

	public static void SendSecurityMessage(Activity activity, PluginCallback callback, int contextId, String name, byte[] body) {
		// Overload that sends -1 as the command.
		SendSecurityMessage(activity, callback, contextId, -1, name, body);
	}

	@SuppressLint("WrongConstant")
	private static void bindServiceInvoked(Activity activity, PluginCallback callback) {
		boolean installed = SecurityServiceHelper.isSecurityServicePackageInstalled(activity);
		// Without the package nothing is created, so mConn stays null and the send below is
		// skipped.
		if (!installed) {
			return;
		}
		if (mMessenger == null) {
			mMessenger = new Messenger(new SecurityMessageHandler(callback));
		}
		if (mConn == null) {
			mConn = new SecurityServiceConnection();
		}
		if (mIntentToBindService == null) {
			mIntentToBindService = SecurityServiceHelper.createIntentToBindService(activity);
		}
		// Bound on the application context, so the binding does not leak with a destroyed activity.
		activity.getApplicationContext().bindService(mIntentToBindService, mConn, Context.BIND_AUTO_CREATE);
		Log.i(TAG, "bindService invoked !");
	}

}
