/*
 * Stand-in for the core SDK's service (a sign-in service, not had here): its auth endpoint answers
 * a token record for the uid that it is sent, unless that uid was refused; its analytics endpoints
 * keep each device and role report.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BelbeTorServiceStandIn extends StandInServer {

	private final Set<String> refused = new HashSet<>();
	public final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();
	public final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();
	/** Analytics replies leave out "state"; for a test's own call. */
	public volatile boolean repliesWithoutState;

	/** The auth service refuses this uid. */
	public synchronized void refuse(String uid) {
		refused.add(uid);
	}

	private static String state(int code, String msg, JSONObject data) throws Exception {
		JSONObject reply = new JSONObject().put("state", new JSONObject().put("code", code).put("msg", msg));
		return data == null ? reply.toString() : reply.put("data", data).toString();
	}

	@Override
	protected synchronized String handle(HttpExchange exchange, byte[] body) throws Exception {
		Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/analytics/")) {
			(path.endsWith("/device") ? devices : roles).add(p);
			return repliesWithoutState ? "{\"code\":1}" : state(1, "report kept", null);
		}
		if (!path.equals("/user/auth")) {
			return state(0, "unknown path", null);
		}
		String uid = p.get("uid");
		if (uid == null || uid.isEmpty() || p.get("ticket") == null || refused.contains(uid)) {
			return state(0, "auth refused", null);
		}
		long now = System.currentTimeMillis();
		return state(1, "ok", new JSONObject().put("appID", p.get("appID")).put("channelID", p.get("channelID"))
				.put("userID", "u" + uid).put("sdkUserID", uid).put("username", "player" + uid)
				.put("sdkUserName", "channel" + uid).put("sdkUserNick", "nick" + uid)
				.put("token", UUID.randomUUID().toString()).put("createTime", String.valueOf(now / 1000))
				.put("lastLoginTime", now));
	}
}
