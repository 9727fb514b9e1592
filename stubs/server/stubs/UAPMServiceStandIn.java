/*
 * Stand-in for the performance monitor's config and collect services (servers not had here). The
 * config service checks the sign as UAPMUtils makes it with the app key that it was given, and
 * answers IsOpen, the thresholds and an EndPoint and StsApi on the OSS stand-in; the collect
 * service keeps each posted data array and answers {"code":0}.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UAPMServiceStandIn extends StandInServer {

	private final String appId;
	private final String appKey;
	private final OssStandIn oss;
	public volatile int isOpen = 1;
	/** Config requests still to answer with a failure code. */
	public volatile int failures;
	/** Config requests still to answer with HTTP 500 before that. */
	public volatile int serverErrors;
	/** The collect reply; for a test's own call. */
	public volatile String collectReply = "{\"code\":0}";
	public final List<String> configRequests = new CopyOnWriteArrayList<>();
	public final List<JSONArray> collected = new CopyOnWriteArrayList<>();

	public UAPMServiceStandIn(String appId, String appKey, OssStandIn oss) {
		this.appId = appId;
		this.appKey = appKey;
		this.oss = oss;
	}

	/** As UAPMUtils signs: "&k=v" of each param but sign, sorted, joined, without the first '&', then the key. */
	public static String sign(Map<String, String> params, String appKey) {
		List<String> sorted = new ArrayList<>();
		params.forEach((k, v) -> {
			if (!k.equals("sign")) {
				sorted.add("&" + k + "=" + v);
			}
		});
		Collections.sort(sorted);
		return md5(String.join("", sorted).substring(1) + appKey);
	}

	@Override
	protected String handle(HttpExchange exchange, byte[] body) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/collect")) {
			collected.add(new JSONArray(new String(body, StandardCharsets.UTF_8)));
			return collectReply;
		}
		String query = exchange.getRequestURI().getRawQuery();
		configRequests.add(query);
		Map<String, String> p = form(query.replace('?', '&'));
		if (serverErrors > 0) {
			serverErrors--;
			throw new IllegalStateException("server error");
		}
		if (failures > 0) {
			failures--;
			return new JSONObject().put("code", 1).put("msg", "try again").toString();
		}
		if (!appId.equals(p.get("app_id")) || !sign(p, appKey).equals(p.get("sign"))) {
			return new JSONObject().put("code", 2).put("msg", "bad sign").toString();
		}
		JSONObject data = new JSONObject().put("IsOpen", isOpen).put("BadFpsThreshold", 20)
				.put("CatonFpsThreshold", 100).put("LowFpsThreshold", 18).put("ShakeFpsThreshold", 8)
				.put("BucketName", "uapm-bucket").put("EndPoint", oss.url()).put("StsApi", oss.stsUrl());
		return new JSONObject().put("code", 0).put("data", data).toString();
	}
}
