package com.belbetor.sdk.http;

import com.belbetor.sdk.http.handler.AsyncResponseHandler;
import com.belbetor.sdk.http.params.DeviceInfoRequestParams;
import com.belbetor.sdk.http.params.RequestParams;
import com.belbetor.sdk.http.params.RoleInfoRequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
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
		final int seq = mSeq.incrementAndGet();
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> field : params.getFields().entrySet()) {
						form.append(form.length() > 0 ? "&" : "").append(field.getKey()).append('=')
								.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					handler.onAsyncSendRequest(seq);
					OutputStream out = connection.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						bytes.write(buffer, 0, n);
					}
					in.close();
					body = bytes.toString("UTF-8");
				} catch (Exception e) {
					handler.onAsyncException(seq, e);
					return;
				}
				handler.onAsyncResponseSuccess(seq, body);
			}
		});
		return seq;
	}
}
