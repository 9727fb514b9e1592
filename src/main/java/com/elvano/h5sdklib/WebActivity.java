/*
 * Hosts an H5 page in a WebView and links it with the app through the singleton H5SDK. The app
 * registers its callbacks on H5SDK and calls open. While it lives, the activity registers itself
 * with H5SDK. The page's pay and common requests then reach those callbacks, and
 * commonProtocolCallback or getOrderIdSuccess run script in the open page. The WebView calls the
 * bridge methods on a background thread, not the UI thread.
 */
package com.elvano.h5sdklib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elvano.h5sdklib.view.CloseListener;
import com.elvano.h5sdklib.view.H5SDKPayCallBack;
import com.elvano.h5sdklib.view.H5SDKProtocolCallBack;

import org.json.JSONObject;

import java.util.Map;

/**
 * Shows an H5 page in a WebView. The page gets its data as the URL's query parameters and reaches
 * the app through the JavaScript object "H5SDK": pay(data), common(data) and close().
 */
public class WebActivity extends Activity {

	private static final String EXTRA_URL = "url";
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The bridge is added before loadUrl so that the page sees the H5SDK object from its first
		// script.
		mWebView.addJavascriptInterface(new Bridge(), "H5SDK");
		setContentView(mWebView);
		// Only the most recent page is reachable, because a newly created activity replaces the
		// one H5SDK talks to.
		H5SDK.getInstance().mWebActivity = this;
		mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	protected void onDestroy() {
		// Clears the link only if it still points here, so a newer page opened in the meantime
		// stays reachable.
		if (H5SDK.getInstance().mWebActivity == this) {
			H5SDK.getInstance().mWebActivity = null;
		}
		mWebView.destroy();
		super.onDestroy();
	}

	/** What the page calls. */
	private class Bridge {
		@JavascriptInterface
		public void pay(String data) {
			// With no pay callback registered, the page's request is dropped without notice.
			if (H5SDK.getInstance().mPayCallBack != null) {
				H5SDK.getInstance().mPayCallBack.paymentBlock(data);
			}
		}

		@JavascriptInterface
		public void common(String data) {
			if (H5SDK.getInstance().mProtocolCallBack != null) {
				H5SDK.getInstance().mProtocolCallBack.commonProtocol(data);
			}
		}

		@JavascriptInterface
		public void close() {
			// finish must run on the UI thread. The close listener is called there too, after
			// finish is requested.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finish();
					if (H5SDK.getInstance().mCloseListener != null) {
						H5SDK.getInstance().mCloseListener.close();
					}
				}
			});
		}
	}

	/**
	 * Opens pages and talks to the open one.
	 */
	public static class H5SDK {
		private static final H5SDK INSTANCE = new H5SDK();
		/**
		 * WebActivity sets and clears this itself. It is null when no page is open, and evaluate
		 * then only logs.
		 */
		private WebActivity mWebActivity;
		private CloseListener mCloseListener;
		private H5SDKPayCallBack mPayCallBack;
		private H5SDKProtocolCallBack mProtocolCallBack;

		public static H5SDK getInstance() {
			return INSTANCE;
		}

		/** Opens the url in a WebActivity, with the data's non-null values as query parameters. */
		public void open(Map<String, String> data, String url, Activity activity) {
			// Keeps the url's own query and appends the data after it, with values encoded by
			// Uri.Builder. For example, an entry b mapped to "x y" appends b=x%20y.
			Uri.Builder uri = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : data.entrySet()) {
				if (entry.getValue() != null) {
					uri.appendQueryParameter(entry.getKey(), entry.getValue());
				}
			}
			activity.startActivity(new Intent(activity, WebActivity.class).putExtra(EXTRA_URL, uri.build().toString()));
		}

		public void viewCloseListener(CloseListener listener) {
			mCloseListener = listener;
		}

		public void payProtocol(H5SDKPayCallBack callBack) {
			mPayCallBack = callBack;
		}

		public void commonProtocol(H5SDKProtocolCallBack callBack) {
			mProtocolCallBack = callBack;
		}

		/** Calls the page's commonProtocolCallback(json). */
		public void commonProtocolCallback(String json) {
			// JSONObject.quote turns the text into a quoted JavaScript string literal, so quotes
			// or newlines in it cannot break the call.
			evaluate("commonProtocolCallback(" + JSONObject.quote(json) + ")");
		}

		/** Calls the page's getOrderIdSuccess(orderId). */
		public void getOrderIdSuccess(String orderId) {
			evaluate("getOrderIdSuccess(" + JSONObject.quote(orderId) + ")");
		}

		/**
		 * Runs the script on the calling thread, and a WebView must be driven from the UI thread.
		 */
		private void evaluate(String script) {
			if (mWebActivity != null) {
				mWebActivity.mWebView.evaluateJavascript(script, null);
			} else {
				Log.w("H5SDK", "no page is open for " + script);
			}
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.d("H5SDK", "onActivityResult " + requestCode + " " + resultCode);
		}

		/**
		 * onPause and onResume pass the host's lifecycle to the open page's WebView. Nothing
		 * happens when no page is open.
		 */
		public void onPause() {
			if (mWebActivity != null) {
				mWebActivity.mWebView.onPause();
			}
		}

		public void onResume() {
			if (mWebActivity != null) {
				mWebActivity.mWebView.onResume();
			}
		}
	}
}
