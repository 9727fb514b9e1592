/*
 * Robolectric tests of the h5sdk module, driven through MelleRel.invokeString the way a game would
 * call it. A Host from MelleRelTest is started before each test and stopped after it. open() asks
 * the module to open a page, builds the WebActivity from the intent it started and takes the
 * activity's web view. call() then invokes the page bridge registered under the name H5SDK, as
 * page script would. Results for the game are read from host.heard as text holding the module
 * name, the function name and JSON.
 */
package com.elvano.bcore.module.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.elvano.h5sdklib.WebActivity;
import com.mellerel.openapi.MelleRel;
import com.mellerel.openapi.MelleRelTest.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ModuleTest {

	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host().start(false);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	Map<String, Object> page() {
		Map<String, Object> map = new HashMap<>();
		// The page data is the URL plus values that the module is expected to copy into the query
		// string under camel-case names.
		map.put("h5url", "https://h5.example/page");
		map.put("ticket", "t1");
		map.put("server_id", "s1");
		map.put("role_id", "r1");
		map.put("level", "9");
		map.put("vip_grade", "2");
		map.put("opid", "op1");
		map.put("extend", "x");
		return map;
	}

	/** Opens the page as the game does and returns the WebActivity's web view. */
	WebView open() {
		MelleRel.invokeString("h5sdk", "openH5View", page());
		Intent started = shadowOf(host.activity).getNextStartedActivity();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
		// The web view is expected to be the first child of the activity's content frame.
		android.view.ViewGroup content = web.findViewById(android.R.id.content);
		return (WebView) content.getChildAt(0);
	}

	ShadowWebView shadow(WebView view) {
		return shadowOf(view);
	}

	void call(WebView view, String name, Object... args) throws Exception {
		Object bridge = shadow(view).getJavascriptInterface("H5SDK");
		// Each bridge method is looked up as taking only Strings, one per argument; with no
		// arguments, the no-argument method is found.
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method method = bridge.getClass().getMethod(name, types);
		// setAccessible lets the reflective call go through even if the bridge's class is not
		// public.
		method.setAccessible(true);
		method.invoke(bridge, args);
	}

	@Test
	public void openH5ViewLoadsPageWithItsData() {
		Uri loaded = Uri.parse(shadow(open()).getLastLoadedUrl());
		assertEquals("h5.example", loaded.getHost());
		assertEquals("t1", loaded.getQueryParameter("ticket"));
		// gameId is not in page(), yet the URL is expected to carry 1001.
		assertEquals("1001", loaded.getQueryParameter("gameId"));
		assertEquals("s1", loaded.getQueryParameter("serverId"));
		assertEquals("r1", loaded.getQueryParameter("roleId"));
		assertEquals("9", loaded.getQueryParameter("level"));
		assertEquals("2", loaded.getQueryParameter("vipGrade"));
		assertEquals("op1", loaded.getQueryParameter("opId"));
		assertEquals("x", loaded.getQueryParameter("extend"));
	}

	@Test
	public void pagePayCommonAndCloseReachTheGame() throws Exception {
		WebView view = open();
		call(view, "pay", "{\"amount\":6}");
		call(view, "common", "{\"op\":\"share\"}");
		call(view, "close");
		// Draining the main looper lets results posted to the main thread arrive before host.heard
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Removing the "h5sdk callNativeAPIForPay " prefix leaves JSON whose data field holds the
		// page's payload unchanged.
		JSONObject pay = new JSONObject(host.heard.get(0).substring("h5sdk callNativeAPIForPay ".length()));
		assertEquals("{\"amount\":6}", pay.getString("data"));
		assertTrue(host.heard.get(1).startsWith("h5sdk callNativeAPIForCommon "));
		assertTrue(host.heard.get(1).contains("share"));
		// Closing the page is expected to report code 1 in H5ViewDidClose, the third result heard.
		assertTrue(host.heard.get(2).startsWith("h5sdk H5ViewDidClose {\"code\":1"));
	}

	@Test
	public void callH5APIsEvaluateOnThePage() throws Exception {
		WebView view = open();
		Map<String, Object> common = new HashMap<>();
		common.put("a", "1");
		// The empty value is expected to be left out of the JSON passed to commonProtocolCallback,
		// so only "a" appears.
		common.put("empty", "");
		MelleRel.invokeString("h5sdk", "callH5APIForCommon", common);
		assertEquals("commonProtocolCallback(\"{\\\"a\\\":\\\"1\\\"}\")", shadow(view).getLastEvaluatedJavascript());
		MelleRel.invokeString("h5sdk", "callH5APIForOderID", Map.of("orderId", "o-7"));
		assertEquals("getOrderIdSuccess(\"o-7\")", shadow(view).getLastEvaluatedJavascript());
		// An empty order id evaluates no script, so the last evaluated script is still the one for
		// o-7.
		MelleRel.invokeString("h5sdk", "callH5APIForOderID", Map.of("orderId", ""));
		assertEquals("getOrderIdSuccess(\"o-7\")", shadow(view).getLastEvaluatedJavascript());
	}

	@Test
	public void withoutUrlNothingOpens() {
		Map<String, Object> map = page();
		// Without h5url, the module starts no activity.
		map.remove("h5url");
		MelleRel.invokeString("h5sdk", "openH5View", map);
		assertNull(shadowOf(host.activity).getNextStartedActivity());
	}
}
