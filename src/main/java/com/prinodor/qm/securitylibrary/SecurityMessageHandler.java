/*
 * Receives replies from the security service on the looper of the thread that constructed it. For
 * each MSG_SUM message it reads cmd, contextId and body from the message bundle and hands them to
 * the callback's onSuccess as a ReadData; other message codes are ignored.
 */
package com.prinodor.qm.securitylibrary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class SecurityMessageHandler extends Handler {
	private static final String TAG = SecurityMessageHandler.class.getSimpleName();
	private static final int MSG_SUM = 0x110;
	private PluginCallback mCallback;

	public SecurityMessageHandler(PluginCallback callback) {
		this.mCallback = callback;
		Log.i(TAG, "SecurityMessageHandler created!");
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i(TAG, "handleMessage, what: " + msg.what);
		switch (msg.what) {
		case MSG_SUM:
			Bundle data = msg.getData();
			// Missing keys read as 0 for the ints and null for the body.
			int cmd = data.getInt("cmd");
			int contextId = data.getInt("contextId");
			byte[] body = data.getByteArray("body");
			Log.i(TAG, "Received message from server, contextId: " + contextId + ", cmd: " + cmd + ", body: " + body);
			mCallback.onSuccess(new ReadData(contextId, cmd, body));
			Log.i(TAG, "=============>31");
			break;
		default:
			break;
		}
		super.handleMessage(msg);
		Log.i(TAG, "=============>35");
	}

}
