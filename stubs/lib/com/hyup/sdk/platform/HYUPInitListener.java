/*
 * Stand-in for the channel SDK com.hyup.sdk (a sign-in and billing service, not had here): only
 * the members that the channel plug-in (Sxld*) calls.
 */
package com.hyup.sdk.platform;

import com.hyup.sdk.HYUPOrder;
import com.hyup.sdk.ProductQueryResult;
import com.hyup.sdk.verify.URealNameInfo;
import com.hyup.sdk.verify.UToken;

import java.util.List;

public interface HYUPInitListener {
	void onResult(int code, String msg);

	void onRealnameResult(URealNameInfo info);

	void onProductQueryResult(List<ProductQueryResult> results);

	void onPayResult(int code, String msg);

	void onLogout();

	void onLoginResult(int code, UToken token);

	void onSwitchAccount(UToken token);

	void onSinglePayResult(int code, HYUPOrder order);

	void onInitResult(int code, String msg);

	void onDestroy();
}
