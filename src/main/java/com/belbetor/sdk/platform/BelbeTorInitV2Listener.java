/*
 * Game-side callbacks that BelbeTorPlatform.init wires to the core listener; there only
 * onInitResult, onLoginResult, onLogout and onPayResult are called.
 */
package com.belbetor.sdk.platform;

import com.belbetor.sdk.BelbeTorProductQueryResult;
import com.belbetor.sdk.verify.BelbeTorToken;
import com.belbetor.sdk.verify.BelbeTorVerify;

import java.util.List;

/**
 * Hears the platform's results.
 */
public interface BelbeTorInitV2Listener {
	void onInitResult(int code, String message);

	/**
	 * The token is non-null only with code 4.
	 */
	void onLoginResult(int code, BelbeTorToken data);

	void onLogout();

	void onPayResult(int code, String message);

	void onPreventAddictionResult(BelbeTorVerify data);

	void onProductQueryResult(List<BelbeTorProductQueryResult> result);

	void onSwitchAccount(BelbeTorToken data);
}
