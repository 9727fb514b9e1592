/*
 * Stand-in for the companion security app's messenger service (another app, not had here).
 * It answers each message on its replyTo messenger with the same contextId and cmd, and a body
 * that is the request's body reversed. install() makes it resolvable and bindable under Robolectric.
 */
package com.prinodor.qm.security_messenger_server.service;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class FloatingButtonService extends Service {

	public static final String PACKAGE = "com.prinodor.qm.security_messenger_server";

	private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Bundle request = msg.getData();
			byte[] body = request.getByteArray("body");
			byte[] reply = body == null ? null : new byte[body.length];
			for (int i = 0; reply != null && i < body.length; i++) {
				reply[i] = body[body.length - 1 - i];
			}
			Message answer = Message.obtain(null, msg.what);
			Bundle data = new Bundle();
			data.putInt("contextId", request.getInt("contextId"));
			data.putInt("cmd", request.getInt("cmd"));
			data.putByteArray("body", reply);
			answer.setData(data);
			try {
				msg.replyTo.send(answer);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	/** Makes the package manager know this service and bindService reach it. */
	public static void install(Application application) {
		ComponentName component = new ComponentName(PACKAGE, FloatingButtonService.class.getName());
		Shadows.shadowOf(application.getPackageManager()).addServiceIfNotPresent(component);
		Intent bind = new Intent("com.prinodor.qm.aidl.security").setPackage(PACKAGE);
		FloatingButtonService service = Robolectric.setupService(FloatingButtonService.class);
		Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind, component,
				service.onBind(bind));
	}
}
