/*
 * Singleton that posts analytics forms on one background thread. submitDeviceInfo and
 * submitUserRoleInfo append a path and call post, which numbers the request, queues it and returns
 * at once. Because the executor has a single thread, requests go out one at a time in the order
 * queued, and every handler callback runs on that thread rather than the main thread.
 */
package com.belbetor.sdk.http;

import com.belbetor.sdk.http.handler.AsyncResponseHandler;
import com.belbetor.sdk.http.params.DeviceInfoRequestParams;
import com.belbetor.sdk.http.params.RequestParams;
import com.belbetor.sdk.http.params.RoleInfoRequestParams;

import com.elvano.uapm.utils.HttpResponse;
import com.elvano.uapm.utils.HttpUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts the analytics reports asynchronously, each as a form of its params' fields, to the
 * analytics URL's /device or /role path.
 */
public class HttpEngine {

	private static final HttpEngine INSTANCE = new HttpEngine();
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Starts at 0, so the first request gets 1; after Integer.MAX_VALUE the count wraps to
	 * negative numbers.
	 */
	private final AtomicInteger mSeq = new AtomicInteger();

	public static HttpEngine getInstance() {
		return INSTANCE;
	}

	public int submitDeviceInfo(String url, DeviceInfoRequestParams params, AsyncResponseHandler handler) {
		return post(url + "/device", params, handler);
	}

	public int submitUserRoleInfo(String url, RoleInfoRequestParams params, AsyncResponseHandler handler) {
		return post(url + "/role", params, handler);
	}

	/** Returns the request's sequence number; the handler hears the rest on the engine's thread. */
	private int post(final String url, final RequestParams params, final AsyncResponseHandler handler) {
		// The number is taken before queuing, so the caller can match the callbacks to the value
		// returned.
		final int seq = mSeq.incrementAndGet();
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// onAsyncSendRequest comes first, then exactly one of onAsyncException or
				// onAsyncResponseSuccess; post never calls onAsyncCancel, and the handler must not
				// be null.
				handler.onAsyncSendRequest(seq);
				HttpResponse response = new HttpResponse();
				try {
					HttpUtil.postForm(url, params.getFields(), response);
				} catch (Exception e) {
					handler.onAsyncException(seq, e);
					return;
				}
				// A null message counts as a failure even when postForm did not throw.
				if (response.getMessage() == null) {
					handler.onAsyncException(seq, new IOException("no reply from " + url));
					return;
				}
				handler.onAsyncResponseSuccess(seq, response.getMessage());
			}
		});
		return seq;
	}
}
