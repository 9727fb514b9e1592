/*
 * Wraps an event, a title, a detail and a string map as JSON and posts them to the stats URL. The
 * posts run on a private single worker thread, so events go out in the order report was called.
 * Results and failures are only logged.
 */
package com.elvano.bcore.module.stat;

import com.elvano.bcore.base.BCoreUrls;
import com.elvano.uapm.utils.BCoreLog;
import com.elvano.uapm.utils.HttpResponse;
import com.elvano.uapm.utils.HttpUtil;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts events to the stats service, one at a time on its own thread.
 */
public class StatsInternal {

	private static final StatsInternal INSTANCE = new StatsInternal();
	/**
	 * One thread, so events never go out in parallel or out of order.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static StatsInternal getInstance() {
		return INSTANCE;
	}

	public void report(String event, String title, String detail, Map<String, String> statsData) {
		// The URL is resolved when report is called, so the foreign or domestic setting in force
		// at that moment applies even if it changes before the post runs.
		final String url = BCoreUrls.getInstance().getStatsUrl();
		mExecutor.execute(() -> {
			try {
				JSONObject body = new JSONObject().put("event", event).put("title", title).put("detail", detail)
						.put("data", new JSONObject(statsData));
				HttpResponse response = new HttpResponse();
				HttpUtil.postBody(url, Collections.singletonMap("body", body.toString()),
						Collections.singletonMap("Content-Type", "application/json"), response);
				BCoreLog.d("stats " + event + ": " + response.getMessage());
			} catch (Exception e) {
				BCoreLog.w("stats " + event + " failed: " + e);
			}
		});
	}
}
