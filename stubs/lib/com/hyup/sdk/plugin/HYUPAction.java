/*
 * Stand-in for the channel SDK com.hyup.sdk (a sign-in and billing service, not had here): only
 * the members that the channel plug-in (Sxld*) calls.
 */
package com.hyup.sdk.plugin;

import com.hyup.sdk.SDKParams;

import java.util.ArrayList;
import java.util.List;

/** The channel's event tracker: keeps each event as its name and params. */
public class HYUPAction {
	private static final HYUPAction INSTANCE = new HYUPAction();
	public final List<String> events = new ArrayList<>();
	public final List<SDKParams> params = new ArrayList<>();

	public static HYUPAction getInstance() {
		return INSTANCE;
	}

	private void keep(String event, SDKParams sdkParams) {
		events.add(event);
		params.add(sdkParams);
	}

	public void init() { keep("init", new SDKParams()); }
	public void purchase(SDKParams sdkParams) { keep("purchase", sdkParams); }
	public void register(SDKParams sdkParams) { keep("register", sdkParams); }
	public void login(SDKParams sdkParams) { keep("login", sdkParams); }
	public void createRole(SDKParams sdkParams) { keep("createRole", sdkParams); }
	public void enterGame(SDKParams sdkParams) { keep("enterGame", sdkParams); }
	public void levelUp(SDKParams sdkParams) { keep("levelUp", sdkParams); }
}
