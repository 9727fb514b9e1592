/*
 * Stand-in for the channel SDK com.hyup.sdk (a sign-in and billing service, not had here): only
 * the members that the channel plug-in (Sxld*) calls.
 */
package com.hyup.sdk.platform;

import android.app.Activity;

import com.hyup.sdk.PayParams;
import com.hyup.sdk.UserExtraData;
import com.hyup.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The channel: init answers code 1; login answers code 4 with a new ticket for the account that it
 * holds; logout and exit call back; pay answers unpaid (code 11) unless setPaid(true) was called;
 * submitExtraData keeps what it is given.
 */
public class HYUPPlatform {
	private static final HYUPPlatform INSTANCE = new HYUPPlatform();
	private HYUPInitListener listener;
	private String account = "10001";
	private boolean paid;
	public final List<PayParams> orders = new ArrayList<>();
	public final List<UserExtraData> extraData = new ArrayList<>();
	public int logins;

	public static HYUPPlatform getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, HYUPInitListener listener) {
		this.listener = listener;
		listener.onInitResult(1, "init success");
	}

	public void login(Activity activity) {
		logins++;
		listener.onLoginResult(4, ticket());
	}

	public void logout() {
		listener.onLogout();
	}

	public void exitSDK(HYUPExitListener exitListener) {
		exitListener.onGameExit();
	}

	public void pay(Activity activity, PayParams params) {
		orders.add(params);
		listener.onPayResult(paid ? 10 : 11, paid ? "paid" : "unpaid");
	}

	public void submitExtraData(UserExtraData data) {
		extraData.add(data);
	}

	/** The account that login signs in; for a test's or the start's own call. */
	public void setAccount(String account) {
		this.account = account;
	}

	/** Makes pay answer paid; only for a test's own call. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** Switches to another account, as the channel's account center does. */
	public void switchAccount(String account) {
		this.account = account;
		listener.onSwitchAccount(ticket());
	}

	private UToken ticket() {
		return new UToken(account, UUID.randomUUID().toString(), System.currentTimeMillis() / 1000);
	}
}
