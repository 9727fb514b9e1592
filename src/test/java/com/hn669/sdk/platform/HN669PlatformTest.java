/*
 * Checks HN669Platform and HN669SDK against a HYUP channel whose platform, SDK and action objects
 * record orders, extra data, lifecycle calls and tracked events, with auth going to a local
 * BelbeTor service. Every HN669InitListener callback is appended to heard as a short string, so
 * tests can assert the exact sequence of results. setUp clears the shared HYUP records and resets
 * the channel to unpaid with account 10001. It then inits the platform with a fresh activity,
 * which puts init 1 first in heard.
 */
package com.hn669.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belbetor.sdk.BelbeTorSDK;
import com.elvano.GameApplication;
import com.hn669.sdk.HN669PayParams;
import com.hn669.sdk.HN669ProductQueryResult;
import com.hn669.sdk.HN669SDK;
import com.hn669.sdk.HN669UserExtraData;
import com.hn669.sdk.verify.HN669Token;
import com.hyup.sdk.HYUPSDK;
import com.hyup.sdk.UserExtraData;
import com.hyup.sdk.platform.HYUPPlatform;
import com.hyup.sdk.plugin.HYUPAction;
import com.mellerel.openapi.MelleRelHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.BelbeTorServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class HN669PlatformTest {

	static BelbeTorServiceStandIn service;
	final List<String> heard = new ArrayList<>();
	HN669Token lastToken;
	Activity activity;

	final HN669InitListener listener = new HN669InitListener() {
		public void onInitResult(int code, String message) {
			heard.add("init " + code);
		}

		public void onLoginResult(int code, HN669Token data) {
			lastToken = data;
			// Failed logins still deliver a token whose channel user id is null, giving strings
			// such as login 5 null.
			heard.add("login " + code + " " + data.getChannelUserID());
		}

		public void onLogout() {
			heard.add("logout");
		}

		public void onPayResult(int code, String message) {
			heard.add("pay " + code);
		}

		public void onProductQueryResult(List<HN669ProductQueryResult> result) {
			heard.add("products " + result.size());
		}

		public void onSwitchAccount(HN669Token data) {
			heard.add("switch " + data.getChannelUserID());
		}
	};

	@BeforeClass
	public static void startService() {
		service = new BelbeTorServiceStandIn();
		// The service URL goes into belbetor.url before any test; settingsGetters shows the
		// server, auth, order and analytics URLs built from it.
		System.setProperty("belbetor.url", service.url());
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	@Before
	public void setUp() {
		// The HYUP singletons outlive each test, so their flags and recorded calls are reset
		// before init.
		HYUPPlatform.getInstance().setPaid(false);
		HYUPPlatform.getInstance().setAccount("10001");
		HYUPPlatform.getInstance().orders.clear();
		HYUPPlatform.getInstance().extraData.clear();
		HYUPSDK.getInstance().calls.clear();
		HYUPAction.getInstance().events.clear();
		HYUPAction.getInstance().params.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		HN669Platform.getInstance().init(activity, listener);
	}

	void waitFor(String event) throws InterruptedException {
		for (int i = 0; i < 200 && !heard.contains(event); i++) {
			// Idling the main looper runs what was posted to it, so results that land there get
			// heard; up to 200 polls 20 ms apart.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(event + " not in " + heard, heard.contains(event));
	}

	@Test
	public void appStartAttachesApplicationAndModules() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		assertSame(RuntimeEnvironment.getApplication(), HN669SDK.getInstance().getApplication());
		assertEquals(3, MelleRelHandler.getInstance().getModules().size());
	}

	@Test
	public void initStartsTheChannel() {
		assertEquals(List.of("init 1"), heard);
		assertSame(activity, HN669SDK.getInstance().getContext());
	}

	@Test
	public void loginVerifiesWithAuthService() throws Exception {
		// An account with a plus sign and a space checks that the id comes back from auth
		// unchanged, with the token name player plus the id and the user id u plus the id.
		HYUPPlatform.getInstance().setAccount("a+b 1");
		HN669Platform.getInstance().login(activity);
		waitFor("login 4 a+b 1");
		assertEquals("playera+b 1", lastToken.getName());
		assertTrue(HN669SDK.getInstance().isAuth());
		assertEquals("a+b 1", HN669SDK.getInstance().getSDKUserID());
		assertEquals("ua+b 1", HN669SDK.getInstance().getHN669Token().getUserId());
		// A successful login arrives as code 4 and tracks register, then login.
		assertEquals(List.of("register", "login"), HYUPAction.getInstance().events);
	}

	@Test
	public void switchAccountArrivesAsLogin() throws Exception {
		// A switch made on the channel side reaches the game through onLoginResult, not
		// onSwitchAccount.
		HYUPPlatform.getInstance().switchAccount("20002");
		waitFor("login 4 20002");
		assertEquals("20002", HN669SDK.getInstance().getSDKUserID());
	}

	@Test
	public void logoutClearsTheAccount() throws Exception {
		HN669Platform.getInstance().login(activity);
		waitFor("login 4 10001");
		HN669Platform.getInstance().logout();
		assertTrue(heard.contains("logout"));
		assertFalse(HN669SDK.getInstance().isAuth());
	}

	@Test
	public void payUnpaidThenPaid() {
		HN669PayParams params = new HN669PayParams();
		params.setProductId("gem6");
		params.setProductName("Gems");
		params.setPrice(600);
		params.setOrderID("o1");
		HN669Platform.getInstance().pay(activity, params);
		// Unpaid, pay reports 11 and tracks no purchase; paid, it reports 10.
		assertEquals(List.of("init 1", "pay 11"), heard);
		assertFalse(HYUPAction.getInstance().events.contains("purchase"));

		HYUPPlatform.getInstance().setPaid(true);
		HN669Platform.getInstance().pay(activity, params);
		assertEquals("pay 10", heard.get(2));
		// The paid attempt is the second channel order; it gets the price 600 divided by 100,
		// which is 6.0, and the game order id as extension, while the purchase event keeps the raw
		// 600.
		assertEquals(6.0f, HYUPPlatform.getInstance().orders.get(1).getPrice(), 0.001);
		assertEquals("o1", HYUPPlatform.getInstance().orders.get(1).getExtension());
		int purchase = HYUPAction.getInstance().events.indexOf("purchase");
		assertEquals("600", HYUPAction.getInstance().params.get(purchase).get("price"));
	}

	@Test
	public void submitExtraDataByType() {
		List<Integer> sent = new ArrayList<>();
		for (int type = 1; type <= 5; type++) {
			HN669UserExtraData data = new HN669UserExtraData();
			data.setDataType(type);
			data.setRoleID("r" + type);
			HN669Platform.getInstance().submitExtraData(data);
		}
		for (UserExtraData data : HYUPPlatform.getInstance().extraData) {
			sent.add(data.getDataType());
		}
		// All five data types reach the channel in order, but only three tracked events result.
		assertEquals(List.of(1, 2, 3, 4, 5), sent);
		assertEquals(List.of("createRole", "enterGame", "levelUp"), HYUPAction.getInstance().events);
	}

	@Test
	public void exitShowsDialogWhosePositiveButtonCloses() {
		HN669Platform.getInstance().exitGame(() -> heard.add("exit"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The positive button closes the dialog without running the exit callback.
		assertFalse(heard.contains("exit"));
	}

	@Test
	public void lifecycleReachesTheChannel() {
		HN669SDK sdk = HN669SDK.getInstance();
		sdk.onCreate();
		sdk.onStart();
		sdk.onResume();
		sdk.onPause();
		sdk.onStop();
		sdk.onRestart();
		sdk.onNewIntent(new Intent());
		sdk.onActivityResult(1, 2, null);
		sdk.onConfigurationChanged(new Configuration());
		sdk.onRequestPermissionResult(3, new String[0], new int[0]);
		sdk.onBackPressed();
		sdk.onDestroy();
		// The lifecycle calls track one init event, and all except onCreate and onBackPressed
		// reach the channel SDK, in call order.
		assertEquals(List.of("init"), HYUPAction.getInstance().events);
		assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent", "onActivityResult",
				"onConfigurationChanged", "onRequestPermissionResult", "onDestroy"), HYUPSDK.getInstance().calls);
	}

	@Test
	public void settingsGetters() {
		HN669SDK sdk = HN669SDK.getInstance();
		assertEquals(1001, sdk.getAppID());
		assertEquals("app-key-1001", sdk.getAppKey());
		assertEquals(1, sdk.getCurrChannel());
		assertEquals(0, sdk.getSubChannel());
		assertEquals(service.url(), sdk.getHN669ServerURL());
		// The auth, order and analytics URLs are the service URL plus a fixed path, so
		// belbetor.url moves all of them.
		assertEquals(service.url() + "/user/auth", sdk.getAuthURL());
		assertEquals(service.url() + "/order/create", sdk.getOrderURL());
		assertEquals(service.url() + "/analytics", sdk.getAnalyticsURL());
		assertEquals("pay-key-1001", sdk.getPayPrivateKey());
		assertEquals("1.0.0", sdk.getSDKVersionCode());
		assertTrue(sdk.isUseHN669Analytics());
		assertFalse(sdk.isGetOrder());
		assertFalse(sdk.isSDKShowSplash());
	}

	@Test
	public void unsupportedCallsDoNotReachThePlugin() {
		HN669Platform.getInstance().queryProducts(activity);
		HN669Platform.getInstance().queryPreventAddictionInfo();
		HN669Platform.getInstance().showAccountCenter();
		// queryProducts, queryPreventAddictionInfo and showAccountCenter add no listener callback.
		assertEquals(List.of("init 1"), heard);
	}

	@Test
	public void runOnMainThreadPostsToTheMainLooper() throws Exception {
		List<Thread> ran = new ArrayList<>();
		Thread worker = new Thread(() -> HN669SDK.getInstance().runOnMainThread(() -> ran.add(Thread.currentThread())));
		worker.start();
		worker.join();
		// From a worker thread, runOnMainThread only posts the task, which runs on the main
		// looper's thread once the looper is idled.
		assertTrue(ran.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(Looper.getMainLooper().getThread()), ran);
	}

	@Test
	public void resultCodesMapToTheGameListener() {
		for (int code : new int[] { 0, 1, 2, 5, 10, 11, 4 }) {
			BelbeTorSDK.getInstance().onResult(code, "m");
		}
		// The seven codes yield six callbacks after setUp's init 1, so one code reaches the
		// listener not at all.
		assertEquals(List.of("init 1", "login 0 null", "init 1", "init 2", "login 5 null", "pay 10", "pay 11"), heard);
	}

	@Test
	public void loginWithoutNetworkLeavesChannelAlone() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, login fails at once with code 0 and the channel's login count
		// stays the same.
		shadowOf(manager).setActiveNetworkInfo(null);
		int logins = HYUPPlatform.getInstance().logins;
		HN669Platform.getInstance().login(activity);
		assertEquals(List.of("init 1", "login 0 null"), heard);
		assertEquals(logins, HYUPPlatform.getInstance().logins);
	}

	@Test
	public void refusedLoginReachesGameAsFailure() throws Exception {
		// An account the service refuses fails with code 5 and leaves no SDK user id.
		service.refuse("30003");
		HYUPPlatform.getInstance().setAccount("30003");
		HN669Platform.getInstance().login(activity);
		waitFor("login 5 null");
		assertNull(HN669SDK.getInstance().getSDKUserID());
	}
}
