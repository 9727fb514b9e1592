package com.prinodor.qm.securitylibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.prinodor.qm.security_messenger_server.service.FloatingButtonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityTest {

	@Test
	public void notInstalledSendsNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<ReadData> replies = new ArrayList<>();
		Security.SendSecurityMessage(activity, replies::add, 1, 2, new byte[] { 1 });
		// Idling the main looper runs the posted binding and message work before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(replies.isEmpty());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void firstSendBindsThenSendsReachTheService() {
		FloatingButtonService.install(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<ReadData> replies = new ArrayList<>();
		PluginCallback callback = replies::add;
		Security.SendSecurityMessage(activity, callback, 7, 3, "first", new byte[] { 1, 2 });
		shadowOf(Looper.getMainLooper()).idle();
		// The first send only binds, so its message brings no reply.
		assertTrue(replies.isEmpty());

		Security.SendSecurityMessage(activity, callback, 8, 4, new byte[] { 1, 2, 3 });
		Security.SendSecurityMessage(activity, callback, 9, "named", null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, replies.size());
		assertEquals(8, replies.get(0).getContextId());
		assertEquals(4, replies.get(0).getCommand());
		assertArrayEquals(new byte[] { 3, 2, 1 }, replies.get(0).Buffer);
		assertEquals(-1, replies.get(1).getCommand());
	}
}
