/*
 * Singleton core that the Application and BelbeTorPlatform drive in order. onAppCreate parses the
 * assets settings and builds the activity plug-in, then init keeps the activity and listener and
 * builds the pay and user plug-ins by reflection. Channel results come back through onResult,
 * onLoginResult and onLogout and go to the listener; onLoginResult verifies on a worker thread and
 * sets mToken on the main thread. Settings getters read mConfig on each call, so before
 * onAppCreate, or after a failed read, they return 0, "" or false.
 */
package com.belbetor.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.belbetor.sdk.analytics.BelbeTorManager;
import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.verify.BelbeTorToken;
import com.elvano.uapm.utils.HttpResponse;
import com.elvano.uapm.utils.HttpUtil;
import com.elvano.uapm.utils.YZFileUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The core SDK. Its settings and plug-in list are the assets file belbetor_config.json; the
 * system property "belbetor.url" replaces its server URL. It creates the channel plug-ins that the
 * settings name and hands their results to the listener that BelbeTorPlatform installs.
 */
public class BelbeTorSDK {

	/** Hears the core SDK's results. */
	public interface SDKListener {
		void onResult(int code, String msg);

		/** The auth service's token for a channel login; null where it refused. */
		void onAuthResult(BelbeTorToken token);

		void onLogout();
	}

	public static final String CONFIG_FILE = "belbetor_config.json";
	private static final String TAG = BelbeTorSDK.class.getSimpleName();
	private static final BelbeTorSDK INSTANCE = new BelbeTorSDK();

	/**
	 * Bound to the main looper, so runOnMainThread queues work for the UI thread from any thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private Application mApplication;
	/**
	 * The activity passed to init, null until then; the analytics reports use it as their context.
	 */
	private Activity mContext;
	/**
	 * Starts empty so that settings getters called before onAppCreate return defaults instead of
	 * failing.
	 */
	private JSONObject mConfig = new JSONObject();
	private BelbeTorUserAdapter mUser;
	private IJHToolsPay mPay;
	/**
	 * A no-op default, so lifecycle forwarding works with no activity plug-in and before
	 * onAppCreate.
	 */
	private BelbeTorActivityCallback mActivityCallback = new BelbeTorActivityCallback();
	private SDKListener mListener;
	/**
	 * Replaced on the main thread by each auth answer, a null one included.
	 */
	private BelbeTorToken mToken;

	public static BelbeTorSDK getInstance() {
		return INSTANCE;
	}

	/** Keeps the application, reads the settings and creates the activity callback plug-in. */
	void onAppCreate(Application application) {
		mApplication = application;
		try {
			mConfig = new JSONObject(YZFileUtils.getFromAssets(application, CONFIG_FILE));
		} catch (Exception e) {
			Log.e(TAG, "settings not read: " + e);
			mConfig = new JSONObject();
		}
		// The named class must extend BelbeTorActivityCallback; a class of another type throws
		// ClassCastException on this cast, which lies outside plugin's catch.
		BelbeTorActivityCallback callback = (BelbeTorActivityCallback) plugin("activity", null);
		mActivityCallback = callback != null ? callback : new BelbeTorActivityCallback();
	}

	/** Creates the user and pay plug-ins; the user plug-in starts the channel's init. */
	public void init(Activity activity, SDKListener listener) {
		mContext = activity;
		mListener = listener;
		if (mApplication == null) {
			onAppCreate(activity.getApplication());
		}
		// mUser is assigned only after the user plug-in's constructor returns, so getUser() called
		// inside that constructor still gives the earlier value.
		mPay = (IJHToolsPay) plugin("pay", null);
		mUser = (BelbeTorUserAdapter) plugin("user", activity);
	}

	private Object plugin(String kind, Activity activity) {
		// No "plugins" object or no entry for this kind yields an empty name, which means no
		// plug-in.
		String name = mConfig.optJSONObject("plugins") == null ? "" : mConfig.optJSONObject("plugins").optString(kind);
		if (BelbeTorSDKTools.isNullOrEmpty(name)) {
			return null;
		}
		try {
			Class<?> type = Class.forName(name);
			// With an activity the class needs a public (Activity) constructor, otherwise a public
			// no-arg one; any failure is logged and gives null.
			return activity == null ? type.getConstructor().newInstance()
					: type.getConstructor(Activity.class).newInstance(activity);
		} catch (Exception e) {
			Log.e(TAG, "plug-in " + name + " not created: " + e);
			return null;
		}
	}

	public BelbeTorUserAdapter getUser() {
		return mUser;
	}

	public IJHToolsPay getPay() {
		return mPay;
	}

	public void onResult(int code, String msg) {
		Log.d(TAG, "onResult " + code + " " + msg);
		if (mListener != null) {
			mListener.onResult(code, msg);
		}
		// The listener hears code 1 first; then, with use_analytics on, the device report starts.
		if (code == 1 && isUseBelbeTorAnalytics()) {
			BelbeTorManager.getInstance().submitDeviceInfo(mContext, getAnalyticsURL(), getAppKey());
		}
	}

	/**
	 * Verifies a channel login ({"uid","ticket","timestamp"}) with the auth service; its answer
	 * becomes the token.
	 */
	public void onLoginResult(final String data) {
		// A new thread for each call keeps the HTTP post off the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				BelbeTorToken token = null;
				try {
					JSONObject login = new JSONObject(data);
					Map<String, String> params = new HashMap<String, String>();
					params.put("appID", String.valueOf(getAppID()));
					params.put("channelID", String.valueOf(getCurrChannel()));
					params.put("uid", login.optString("uid"));
					params.put("ticket", login.optString("ticket"));
					params.put("timestamp", login.optString("timestamp"));
					HttpResponse response = new HttpResponse();
					HttpUtil.postForm(getAuthURL(), params, response);
					// Any failure here, such as no reply, non-JSON text or a missing state, code
					// or data key, is caught below and leaves token null.
					JSONObject reply = new JSONObject(response.getMessage());
					if (reply.getJSONObject("state").getInt("code") == 1) {
						token = new BelbeTorToken(reply.getJSONObject("data"));
					} else {
						Log.w(TAG, "auth refused: " + reply);
					}
				} catch (Exception e) {
					Log.w(TAG, "auth failed: " + e);
				}
				final BelbeTorToken result = token;
				// The token is set and delivered on the main thread; a refused or failed login
				// overwrites an earlier token with null.
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						mToken = result;
						if (mListener != null) {
							mListener.onAuthResult(result);
						}
					}
				});
			}
		}).start();
	}

	public void onLogout() {
		if (mListener != null) {
			mListener.onLogout();
		}
	}

	/** Forgets the signed-in account. */
	public void clearToken() {
		mToken = null;
	}

	public BelbeTorToken getBelbeTorToken() {
		return mToken;
	}

	public boolean isAuth() {
		// A token built from an auth reply is always successful, while one made by the no-arg
		// constructor is not.
		return mToken != null && mToken.isSuccess();
	}

	public String getSDKUserID() {
		return mToken == null ? null : mToken.getChannelUserID();
	}

	public Application getApplication() {
		return mApplication;
	}

	public Activity getContext() {
		return mContext;
	}

	public int getAppID() {
		// optInt gives 0 where the key is missing or is not a number.
		return mConfig.optInt("app_id");
	}

	public String getAppKey() {
		return mConfig.optString("app_key");
	}

	public int getCurrChannel() {
		return mConfig.optInt("channel");
	}

	public int getSubChannel() {
		return mConfig.optInt("sub_channel");
	}

	public String getBelbeTorServerURL() {
		// The system property wins when it is set; with neither source set, the result is the
		// empty string.
		return System.getProperty("belbetor.url", mConfig.optString("server_url"));
	}

	public String getAuthURL() {
		// Plain concatenation with no separator added: a server_url of "a/" and an auth_path of
		// "b" give "a/b", but "a" and "b" give "ab".
		return getBelbeTorServerURL() + mConfig.optString("auth_path");
	}

	public String getOrderURL() {
		return getBelbeTorServerURL() + mConfig.optString("order_path");
	}

	public String getAnalyticsURL() {
		return getBelbeTorServerURL() + mConfig.optString("analytics_path");
	}

	public String getPayPrivateKey() {
		return mConfig.optString("pay_private_key");
	}

	public String getSDKVersionCode() {
		return mConfig.optString("sdk_version_code");
	}

	public boolean isGetOrder() {
		return mConfig.optBoolean("get_order");
	}

	public boolean isSDKShowSplash() {
		return mConfig.optBoolean("show_splash");
	}

	public boolean isUseBelbeTorAnalytics() {
		return mConfig.optBoolean("use_analytics");
	}

	public void runOnMainThread(Runnable runnable) {
		// Always posts, so even a call made on the main thread runs its runnable later, after the
		// current message.
		mMainHandler.post(runnable);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These forwarders act only when the game's activity calls them, and each one reaches
		// either the activity plug-in or the no-op default.
		mActivityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		mActivityCallback.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		mActivityCallback.onConfigurationChanged(newConfig);
	}

	public void onCreate() {
		mActivityCallback.onCreate();
	}

	public void onDestroy() {
		mActivityCallback.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		mActivityCallback.onNewIntent(intent);
	}

	public void onPause() {
		mActivityCallback.onPause();
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		mActivityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	public void onRestart() {
		mActivityCallback.onRestart();
	}

	public void onResume() {
		mActivityCallback.onResume();
	}

	public void onStart() {
		mActivityCallback.onStart();
	}

	public void onStop() {
		mActivityCallback.onStop();
	}
}
