/*
 * Builds a JSON description of this device and app, posts it to the collect URL on a background
 * thread, and stores the fingerprint id the reply carries. checkToken calls report again with the
 * app id remembered from the last report call. Both the URL and the context are taken on the
 * calling thread.
 */
package com.elvano.bcore.module.collect;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.collect.utils.DeviceInfoUtil;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.elvano.uapm.utils.BCoreLog;
import com.elvano.uapm.utils.HttpResponse;
import com.elvano.uapm.utils.HttpUtil;
import com.elvano.uapm.utils.Tools;

import org.json.JSONObject;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts this device's information to the collect service and keeps the fingerprint id that it
 * answers.
 */
public class CollectHandler {

	private static final CollectHandler INSTANCE = new CollectHandler();
	/**
	 * A single worker thread, so reports are sent one after another in the order they were called.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	/**
	 * The app id from the last report call, reused by checkToken; it is null until report has run
	 * once.
	 */
	private String mAppId;

	public static CollectHandler getInstance() {
		return INSTANCE;
	}

	public void report(final String appId) {
		mAppId = appId;
		final Context context = PlatformData.getInstance().getContext();
		final String url = BCoreUrls.getInstance().getCollectUrl();
		mExecutor.execute(() -> {
			try {
				JSONObject device = new JSONObject().put("app_id", appId)
						.put("android_id", Tools.getAndroidId(context))
						.put("package", context.getPackageName()).put("brand", Build.BRAND).put("model", Build.MODEL)
						.put("os_version", Build.VERSION.RELEASE);
				HttpResponse response = new HttpResponse();
				// The JSON text goes under the "body" key, with a JSON Content-Type header.
				HttpUtil.postBody(url, Collections.singletonMap("body", device.toString()),
						Collections.singletonMap("Content-Type", "application/json"), response);
				JSONObject reply = new JSONObject(response.getMessage());
				// A reply without a "data" object yields an empty id.
				String id = reply.optJSONObject("data") == null ? "" : reply.getJSONObject("data").optString("fingerprint_id");
				// The id is stored only when code is 0 and the id is not empty. For example,
				// {"code":0,"data":{"fingerprint_id":"x"}} is stored, while a reply with code 1 or
				// with no code (read as -1) is only logged.
				if (reply.optInt("code", -1) == 0 && !TextUtils.isEmpty(id)) {
					DeviceInfoUtil.saveFingerprintId(context, id);
				}
				BCoreLog.d("collect report: " + response.getMessage());
			} catch (Exception e) {
				BCoreLog.w("collect report failed: " + e);
			}
		});
	}

	/** Reports again where forced, or where no fingerprint id is kept. */
	public void checkToken(boolean force) {
		// A non-forced call does nothing once a fingerprint id is stored.
		if (force || TextUtils.isEmpty(DeviceInfoUtil.getFingerprintId(PlatformData.getInstance().getContext()))) {
			report(mAppId);
		}
	}

	public void onDestroy() {
		BCoreLog.d("collect handler destroyed");
	}
}
