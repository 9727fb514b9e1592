package com.mellerel.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.module.collect.CollectModule;
import com.elvano.bcore.module.collect.utils.DeviceInfoUtil;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.xsdk.XSDKModule;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.gserver.utils.CustomExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.BCoreServiceStandIn;
import stubs.RoleServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MelleRelTest {

	/** Starts the modules as the app does, with the stand-ins behind them; subclasses use it. */
	public static class Host {
		public final BCoreServiceStandIn bcore = new BCoreServiceStandIn();
		public final RoleServiceStandIn roles = new RoleServiceStandIn().addGame("1001", "game-secret-1001");
		/**
		 * Synchronized because the test thread reads this list while the init listener appends to
		 * it, possibly from other threads.
		 */
		public final List<String> heard = Collections.synchronizedList(new ArrayList<>());
		public Activity activity;

		public Host start(boolean foreign) throws Exception {
			System.setProperty("bcore.url", bcore.url());
			System.setProperty("gserver.url", roles.url());
			// The collect module is a singleton that outlives each test, so its private reported
			// flag is cleared by reflection; without this a later test would see no first report.
			Field isReport = CollectModule.class.getDeclaredField("isReport");
			isReport.setAccessible(true);
			isReport.set(CollectModule.getInstance(), false);
			Application app = RuntimeEnvironment.getApplication();
			// attachBaseContext runs before appOnCreate, in the order an Application receives
			// them.
			MelleRelHandler.getInstance().attachBaseContext(app);
			MelleRelHandler.getInstance().appOnCreate(app);
			// The foreign flag must be stored before MelleRel.init, because a foreign app reports
			// during init.
			ConfigHandler.getInstance().load(app).put("is_foreign", foreign ? "1" : "0");
			activity = Robolectric.buildActivity(Activity.class).setup().get();
			// Joins module, function and result with single spaces, the form the assertions search
			// for, such as "privacy checkPAStatus {\"code\":1}".
			MelleRel.init(activity, (module, function, result) -> heard.add(module + " " + function + " " + result));
			return this;
		}

		public void stop() {
			bcore.stop();
			roles.stop();
		}

		/** Waits until the role client's thread and the modules' report threads have run out of work. */
		public void flush() throws Exception {
			// Each round waits for an empty task on the shared executor to finish, then sleeps 20
			// ms so work queued by earlier tasks can start; six rounds give at least 120 ms.
			for (int i = 0; i < 6; i++) {
				CustomExecutor.getInstance().submit(() -> { }).get();
				Thread.sleep(20);
			}
		}
	}

	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host().start(false);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void appStartCreatesAndInitsModules() {
		List<String> names = new ArrayList<>();
		for (BCoreModule module : MelleRelHandler.getInstance().getModules()) {
			names.add(module.getModuleName());
		}
		// The order matters: the handler is expected to create collectsdk, then xsdk, then h5sdk.
		assertEquals(List.of("collectsdk", "xsdk", "h5sdk"), names);
		assertSame(host.activity, XSDKModule.getInstance().getActivity());
		assertSame(host.activity, CollectModule.getInstance().getActivity());
	}

	@Test
	public void configGetValueAnswersSetting() {
		Map<String, String> key = new HashMap<>();
		key.put("key", "yz_game_id");
		assertEquals("1001", MelleRel.invokeString("config", "getValue", key));
		key.put("key", "absent");
		// A missing setting gives null, not an empty string.
		assertNull(MelleRel.invokeString("config", "getValue", key));
	}

	@Test
	public void collectReportsOnceAfterPrivacyConsentAndAgainAfterLoginWithoutFingerprint() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The 100 ms pauses give a wrongly triggered report time to arrive, so the zero counts
		// mean something.
		Thread.sleep(100);
		assertEquals(0, host.bcore.collectedCount());
		XSDKModule.getInstance().getModuleListener().onModule("privacy", "checkPAStatus", "{\"code\":0}");
		Thread.sleep(100);
		assertEquals(0, host.bcore.collectedCount());
		XSDKModule.getInstance().getModuleListener().onModule("privacy", "checkPAStatus", "{\"code\":1}");
		// Consent is sent twice, yet the count below stays at one, so a repeated consent does not
		// post again.
		XSDKModule.getInstance().getModuleListener().onModule("privacy", "checkPAStatus", "{\"code\":1}");
		// The fingerprint id comes from the collect service's reply, so once it is stored, the
		// first report has completed.
		waitFor(() -> !DeviceInfoUtil.getFingerprintId(app).isEmpty());
		assertEquals(1, host.bcore.collectedCount());
		assertEquals("app-1001", host.bcore.collected.get(0).getString("app_id"));
		assertTrue(host.heard.contains("privacy checkPAStatus {\"code\":1}"));

		XSDKModule.getInstance().getModuleListener().onModule("login", "login", "{}");
		Thread.sleep(100);
		assertEquals(1, host.bcore.collectedCount());
		// Clearing the stored fingerprint makes the next login report again.
		DeviceInfoUtil.saveFingerprintId(app, "");
		XSDKModule.getInstance().getModuleListener().onModule("login", "login", "{}");
		waitFor(() -> host.bcore.collectedCount() == 2);
	}

	@Test
	public void foreignAppReportsAtInit() throws Exception {
		// Stops the servers that setUp started, so the foreign host is the only one running.
		host.stop();
		host = new Host().start(true);
		waitFor(() -> host.bcore.collectedCount() == 1);
		XSDKModule.getInstance().getModuleListener().onModule("privacy", "checkPAStatus", "{\"code\":1}");
		Thread.sleep(100);
		// Consent after the init report does not add a second report.
		assertEquals(1, host.bcore.collectedCount());
	}

	@Test
	public void classUtilsAnswersNullForAMissingFunction() {
		assertNull(ClassUtils.invoke(new Object(), "test", "absent", new HashMap<>()));
		assertNull(MelleRel.invokeString("xsdk", "absent", new HashMap<String, Object>()));
		// The map is empty, so size gives 0 + 7 = "7".
		assertEquals("7", ClassUtils.invoke(new Sizer(), "test", "size", new HashMap<>()));
	}

	public static class Sizer {
		public String size(Map<String, Object> map) {
			return String.valueOf(map.size() + 7);
		}
	}

	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls up to 200 times at 20 ms, about 4 s, then asserts once more so a timeout fails the
		// test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}
}
