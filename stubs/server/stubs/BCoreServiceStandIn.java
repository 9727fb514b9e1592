/*
 * Stand-in for the modules' collect and stats services (servers not had here). The collect
 * service keeps each posted device report and answers a fingerprint id made from the report's
 * android_id and app_id; the stats service keeps each posted event.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BCoreServiceStandIn extends StandInServer {

	public final List<JSONObject> collected = new ArrayList<>();
	public final List<JSONObject> events = new ArrayList<>();

	@Override
	protected synchronized String handle(HttpExchange exchange, byte[] body) throws Exception {
		JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
		switch (exchange.getRequestURI().getPath()) {
		case "/collect/report":
			collected.add(json);
			String id = md5(json.optString("android_id") + "|" + json.optString("app_id"));
			return new JSONObject().put("code", 0).put("data", new JSONObject().put("fingerprint_id", id)).toString();
		case "/stats/report":
			events.add(json);
			return new JSONObject().put("code", 0).toString();
		default:
			return new JSONObject().put("code", 404).toString();
		}
	}

	public synchronized int collectedCount() {
		return collected.size();
	}

	public synchronized List<String> eventNames() {
		List<String> names = new ArrayList<>();
		for (JSONObject event : events) {
			names.add(event.optString("event"));
		}
		return names;
	}
}
