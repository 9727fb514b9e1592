package com.belbetor.sdk.platform;

import android.app.Activity;

import com.belbetor.sdk.BelbeTorPayParams;
import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.BelbeTorUserAdapter;
import com.belbetor.sdk.BelbeTorUserExtraData;
import com.belbetor.sdk.IJHToolsPay;
import com.belbetor.sdk.analytics.BelbeTorManager;
import com.belbetor.sdk.analytics.BelbeTorUserLog;
import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.utils.BelbeTorGUtils;
import com.belbetor.sdk.verify.BelbeTorToken;

/**
 * The platform: it routes the game's calls to the channel plug-ins, each where the plug-in
 * supports it, and turns the core SDK's results into the game listener's callbacks.
 */
public class BelbeTorPlatform {

	private static final String TAG = BelbeTorPlatform.class.getSimpleName();
	private static final BelbeTorPlatform INSTANCE = new BelbeTorPlatform();

	public static BelbeTorPlatform getInstance() {
		return INSTANCE;
	}

	/**
	 * Results: 1 init ok and 2 init failed go to onInitResult; 0 no network and 5 login failed to
	 * onLoginResult with no token; a login that the auth service verified to onLoginResult(4,
	 * token), one that it refused to onLoginResult(5, null); 10 paid and 11 pay failed to
	 * onPayResult.
	 */
	public void init(Activity activity, final BelbeTorInitV2Listener listener) {
		BelbeTorSDK.getInstance().init(activity, new BelbeTorSDK.SDKListener() {
			@Override
			public void onResult(int code, String msg) {
				switch (code) {
				case 1:
				case 2:
					listener.onInitResult(code, msg);
					break;
				case 0:
				case 5:
					listener.onLoginResult(code, null);
					break;
				case 10:
				case 11:
					listener.onPayResult(code, msg);
					break;
				default:
					Log.d(TAG, "result " + code + " " + msg);
					break;
				}
			}

			@Override
			public void onAuthResult(BelbeTorToken token) {
				listener.onLoginResult(token != null ? 4 : 5, token);
			}

			@Override
			public void onLogout() {
				listener.onLogout();
			}
		});
	}

	private BelbeTorUserAdapter user(String method) {
		BelbeTorUserAdapter user = BelbeTorSDK.getInstance().getUser();
		if (user != null && user.isSupportMethod(method)) {
			return user;
		}
		Log.d(TAG, method + " is not supported");
		return null;
	}

	public void login(Activity activity) {
		BelbeTorUserAdapter user = user("login");
		if (user != null) {
			user.login();
		}
	}

	/** With clearAccount the signed-in account is forgotten at once. */
	public void logout(boolean clearAccount) {
		if (clearAccount) {
			BelbeTorSDK.getInstance().clearToken();
		}
		BelbeTorUserAdapter user = user("logout");
		if (user != null) {
			user.logout();
		}
	}

	public void pay(Activity activity, BelbeTorPayParams params) {
		IJHToolsPay pay = BelbeTorSDK.getInstance().getPay();
		if (pay != null && pay.isSupportMethod("pay")) {
			pay.pay(params);
		} else {
			Log.d(TAG, "pay is not supported");
		}
	}

	public void queryPreventAddictionInfo() {
		BelbeTorUserAdapter user = user("queryPreventAddictionInfo");
		if (user != null) {
			user.queryPreventAddictionInfo();
		}
	}

	public void queryProducts(Activity activity) {
		BelbeTorUserAdapter user = user("queryProducts");
		if (user != null) {
			user.queryProducts();
		}
	}

	public void showAccountCenter() {
		BelbeTorUserAdapter user = user("showAccountCenter");
		if (user != null) {
			user.showAccountCenter();
		}
	}

	/** Also reports the role to the analytics service where it is on and a user is signed in. */
	public void submitExtraData(BelbeTorUserExtraData data) {
		BelbeTorUserAdapter user = user("submitExtraData");
		if (user != null) {
			user.submitExtraData(data);
		}
		BelbeTorSDK sdk = BelbeTorSDK.getInstance();
		if (sdk.isUseBelbeTorAnalytics() && sdk.isAuth()) {
			BelbeTorUserLog log = new BelbeTorUserLog();
			log.setUserID(sdk.getBelbeTorToken().getUserId());
			log.setAppID(sdk.getAppID());
			log.setChannelID(sdk.getCurrChannel());
			log.setServerID(data.getServerID());
			log.setServerName(data.getServerName());
			log.setRoleID(data.getRoleID());
			log.setRoleName(data.getRoleName());
			log.setRoleLevel(data.getRoleLevel());
			log.setDeviceID(BelbeTorGUtils.getDeviceID(sdk.getContext()));
			log.setOpType(data.getDataType());
			BelbeTorManager.getInstance().submitUserInfo(sdk.getContext(), sdk.getAnalyticsURL(), sdk.getAppKey(), log);
		}
	}

	/** The channel's exit where it has one; else the listener hears that the game may exit. */
	public void exitGame(BelbeTorExitListener listener) {
		BelbeTorUserAdapter user = user("exit");
		if (user != null) {
			user.exit();
		} else if (listener != null) {
			listener.onGameExit();
		}
	}
}
