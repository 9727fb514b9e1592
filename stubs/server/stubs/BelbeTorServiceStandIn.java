/*
 * Stand-in for the core SDK's service (a sign-in service, not had here): its auth endpoint answers
 * a token record for the uid that it is sent, unless that uid was refused.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BelbeTorServiceStandIn extends StandInServer {

	private final Set<String> refused = new HashSet<>();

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
		if (!exchange.getRequestURI().getPath().equals("/user/auth")) {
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
