/*
 * Stand-in for the game's role and server-list service (a game's server, not had here). It keeps
 * the roles that it is sent per game, operator and user, answers role, server-list, recommended
 * and appoint-server queries from what it holds, checks the sign (MD5 of the sorted params as
 * k=v&... then key=<game secret>) and answers 401 where it holds nothing for the query.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoleServiceStandIn extends StandInServer {

	private final Map<String, String> secrets = new HashMap<>();
	private final Map<String, Map<String, JSONObject>> roles = new HashMap<>();
	private final Map<String, List<JSONObject>> servers = new HashMap<>();
	private final Map<String, List<JSONObject>> recos = new HashMap<>();
	/** Each request's path and parameters, in order. */
	public final List<Map.Entry<String, Map<String, String>>> requests = new ArrayList<>();
	private int failNext;

	public synchronized RoleServiceStandIn addGame(String gameId, String secret) {
		secrets.put(gameId, secret);
		return this;
	}

	public synchronized RoleServiceStandIn addServer(String gameId, JSONObject server) {
		servers.computeIfAbsent(gameId, k -> new ArrayList<>()).add(server);
		return this;
	}

	public synchronized RoleServiceStandIn addReco(String gameId, String serverId, String newStyle) throws Exception {
		recos.computeIfAbsent(gameId, k -> new ArrayList<>())
				.add(new JSONObject().put("serverId", serverId).put("new_style", newStyle));
		return this;
	}

	/** The next request is answered with this code instead. */
	public synchronized void failNextWith(int code) {
		failNext = code;
	}

	public synchronized List<JSONObject> roles(String gameId, String opId, String userId) {
		return new ArrayList<>(userRoles(gameId, opId, userId).values());
	}

	public synchronized List<Map<String, String>> requests(String path) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map.Entry<String, Map<String, String>> request : requests) {
			if (request.getKey().equals(path)) {
				found.add(request.getValue());
			}
		}
		return found;
	}

	private Map<String, JSONObject> userRoles(String gameId, String opId, String userId) {
		return roles.computeIfAbsent(gameId + "|" + opId + "|" + userId, k -> new LinkedHashMap<>());
	}

	private static String reply(int code, Object data) throws Exception {
		JSONObject json = new JSONObject().put("code", code).put("msg", code == 0 ? "ok" : "error " + code);
		return data == null ? json.toString() : json.put("data", data).toString();
	}

	@Override
	protected synchronized String handle(HttpExchange exchange, byte[] body) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
		requests.add(Map.entry(path, p));
		if (failNext != 0) {
			int code = failNext;
			failNext = 0;
			return reply(code, null);
		}
		String gameId = p.get("game_id");
		if (gameId == null || !secrets.containsKey(gameId) || p.get("sign") == null || p.get("ts") == null) {
			return reply(200, null);
		}
		StringBuilder text = new StringBuilder();
		p.forEach((k, v) -> {
			if (!k.equals("sign")) {
				text.append(k).append('=').append(v).append('&');
			}
		});
		if (!md5(text + "key=" + secrets.get(gameId)).equals(p.get("sign"))) {
			return reply(900, null);
		}
		if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(p.get("ts"))) > 300) {
			return reply(901, null);
		}
		Map<String, JSONObject> held = userRoles(gameId, p.get("op_id"), p.get("user_id"));
		String roleKey = p.get("server_id") + "|" + p.get("role_id");
		switch (path) {
		case "/role/update":
			JSONArray sent = new JSONArray(p.get("roles"));
			for (int i = 0; i < sent.length(); i++) {
				JSONObject role = sent.getJSONObject(i);
				userRoles(gameId, p.get("op_id"), role.getString("user_id"))
						.put(role.getString("server_id") + "|" + role.getString("role_id"), role);
			}
			return reply(0, null);
		case "/role/query":
			return held.isEmpty() ? reply(401, null) : reply(0, new JSONArray(held.values()));
		case "/role/delete":
		case "/role/delete_new":
			if (held.remove(roleKey) == null) {
				return reply(401, null);
			}
			return reply(0, path.equals("/role/delete") ? new JSONArray(held.values()) : null);
		case "/role/login":
			JSONObject role = held.get(roleKey);
			if (role == null) {
				return reply(401, null);
			}
			role.put("login_time", Long.parseLong(p.get("login_time")));
			return reply(0, null);
		case "/server/list":
			return serverList(gameId, p);
		case "/server/reco":
			List<JSONObject> reco = recos.get(gameId);
			return reco == null ? reply(401, null) : reply(0, new JSONArray(reco));
		case "/server/appoint":
			JSONArray ids = new JSONArray(p.get("server_ids"));
			JSONArray found = new JSONArray();
			for (JSONObject server : servers.getOrDefault(gameId, new ArrayList<>())) {
				for (int i = 0; i < ids.length(); i++) {
					if (server.getString("server_id").equals(ids.getString(i))) {
						found.put(server);
					}
				}
			}
			return found.length() == 0 ? reply(401, null) : reply(0, found);
		default:
			return reply(200, null);
		}
	}

	private String serverList(String gameId, Map<String, String> p) throws Exception {
		List<JSONObject> all = servers.getOrDefault(gameId, new ArrayList<>());
		int size = Integer.parseInt(p.getOrDefault("page_size", "0"));
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("page_no", "1")));
		int from = size > 0 ? (page - 1) * size : 0;
		int to = size > 0 ? Math.min(all.size(), from + size) : all.size();
		if (from >= to) {
			return reply(401, null);
		}
		JSONArray columns = p.get("columns") == null ? null : new JSONArray(p.get("columns"));
		JSONArray list = new JSONArray();
		for (JSONObject server : all.subList(from, to)) {
			JSONObject item = new JSONObject().put("server_id", server.getString("server_id"));
			for (int i = 0; columns != null && i < columns.length(); i++) {
				if (server.has(columns.getString(i))) {
					item.put(columns.getString(i), server.get(columns.getString(i)));
				}
			}
			list.put(columns == null ? server : item);
		}
		return reply(0, new JSONObject().put("totalCount", all.size()).put("list", list));
	}
}
