package com.belbetor.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import com.belbetor.sdk.BelbeTorSDK;
import com.hn669.sdk.HN669UserExtraData;
import com.hn669.sdk.platform.HN669Platform;
import com.hn669.sdk.platform.HN669InitListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import stubs.BelbeTorServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class BelbeTorManagerTest {

	BelbeTorServiceStandIn service;
	Activity activity;

	@Before
	public void setUp() {
		service = new BelbeTorServiceStandIn();
		System.setProperty("belbetor.url", service.url());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A dynamic proxy returns null for each interface method, so no callback needs a real
		// implementation.
		HN669InitListener ignore = (HN669InitListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HN669InitListener.class }, (proxy, method, args) -> null);
		HN669Platform.getInstance().init(activity, ignore);
	}

	@After
	public void tearDown() {
		service.stop();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The wait allows up to 200 rounds of 20 ms, about four seconds, before the final assert
		// fails.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void initSubmitsDeviceInfo() throws Exception {
		// Initialisation alone is expected to send one device record with app id 1001, OS code 1
		// and the device model.
		waitFor(() -> service.devices.size() == 1);
		assertEquals("1001", service.devices.get(0).get("appID"));
		assertEquals("1", service.devices.get(0).get("deviceOS"));
		assertEquals(Build.MODEL, service.devices.get(0).get("model"));
	}

	@Test
	public void submitExtraDataOfSignedInUserSubmitsRoleInfo() throws Exception {
		HN669UserExtraData data = new HN669UserExtraData();
		data.setDataType(2);
		data.setRoleID("r1");
		data.setRoleLevel("9");
		// This submission comes before login; only the one after sign-in is expected to show up,
		// as a single role with the signed-in user's id and data type 2 as opType.
		HN669Platform.getInstance().submitExtraData(data);
		HN669Platform.getInstance().login(activity);
		waitFor(() -> BelbeTorSDK.getInstance().isAuth());
		HN669Platform.getInstance().submitExtraData(data);
		waitFor(() -> service.roles.size() == 1);
		assertEquals("u10001", service.roles.get(0).get("userID"));
		assertEquals("r1", service.roles.get(0).get("roleID"));
		assertEquals("2", service.roles.get(0).get("opType"));
	}

	@Test
	public void replyWithoutStateIsCaught() throws Exception {
		service.repliesWithoutState = true;
		BelbeTorUserLog log = new BelbeTorUserLog();
		log.setRoleID("r2");
		// Even when replies lack a state, both calls return; the second result is one more than
		// the first, and both submissions still reach the service.
		int first = BelbeTorManager.getInstance().submitUserInfo(activity, service.url() + "/analytics", "k", log);
		int second = BelbeTorManager.getInstance().submitUserInfo(activity, service.url() + "/analytics", "k", log);
		assertEquals(first + 1, second);
		waitFor(() -> service.roles.size() == 2);
	}
}
