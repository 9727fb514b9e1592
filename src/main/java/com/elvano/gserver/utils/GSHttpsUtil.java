/*
 * Sends role and server-list requests to the role service and turns the JSON replies into result
 * objects. Each public method builds a sorted parameter map from the ids, adds its own fields, and
 * hands the map with a Reply to post. Post queues the work on the executor, where the timestamp
 * and sign are added, the form is sent and the reply is parsed. init must run first to set the
 * secret and base URL; until then the secret is empty and the release URL is used. Callbacks fire
 * on the executor thread, not on the caller's.
 */
package com.elvano.gserver.utils;

import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSRespRoleResult;
import com.elvano.gserver.entity.GSRespServerAppointResult;
import com.elvano.gserver.entity.GSRespServerItem;
import com.elvano.gserver.entity.GSRespServerRecoResult;
import com.elvano.gserver.entity.GSRespServerResult;
import com.elvano.gserver.entity.GSResqRole;
import com.elvano.uapm.utils.MD5Utils;

import com.elvano.uapm.utils.HttpResponse;
import com.elvano.uapm.utils.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The role service's HTTP client. Each request is a form POST signed with the game secret; it runs
 * on CustomExecutor, and its JSON reply, or the failure, reaches the callback there.
 */
public class GSHttpsUtil {

	/** The service's base URLs by urlType; the system property "gserver.url" replaces them. */
	private static final String URL_RELEASE = "https://gserver.example.com";
	private static final String URL_TEST = "https://gserver-test.example.com";

	/**
	 * Callback for role requests. Failures routed through post carry the exception message as
	 * text, which reads "null" when the exception has none.
	 */
	public interface HRoleBack {
		void onFailure(Exception e, String retMsg);

		void onSuccess(GSRespRoleResult resp);
	}

	/**
	 * Callback for the paged server list. The result's data is null when the reply has no data
	 * object.
	 */
	public interface HServerBack {
		void onFailure(Exception e, String retMsg);

		void onSuccess(GSRespServerResult resp);
	}

	public interface HServerAppointBack {
		void onFailure(Exception e, String retMsg);

		void onSuccess(GSRespServerAppointResult resp);
	}

	public interface HServerRecoBack {
		void onFailure(Exception e, String retMsg);

		void onSuccess(GSRespServerRecoResult resp);
	}

	/**
	 * Links post with the typed callbacks. onReply turns the parsed JSON into a result, and
	 * anything it throws is routed to onFailure.
	 */
	private interface Reply {
		void onReply(JSONObject json) throws Exception;

		void onFailure(Exception e, String retMsg);
	}

	/**
	 * Shared by all callers. mBaseUrl is read when post is called, and mGameSecret when the queued
	 * task runs.
	 */
	private static final GSHttpsUtil INSTANCE = new GSHttpsUtil();
	private String mGameSecret = "";
	private String mBaseUrl = URL_RELEASE;

	public static GSHttpsUtil getInstance() {
		return INSTANCE;
	}

	public void init(String gameSecret, String urlType) {
		mGameSecret = gameSecret;
		// Only urlType "2" selects the test URL; null or any other value selects the release one.
		mBaseUrl = System.getProperty("gserver.url", "2".equals(urlType) ? URL_TEST : URL_RELEASE);
	}

	/**
	 * Sends all roles in one request, as a JSON array under "roles". If building any item throws,
	 * the callback gets the failure at once on the caller's thread and nothing is sent.
	 */
	public void updateRoles(String gameId, String opId, boolean isMix, List<GSDBRole> roles, HRoleBack back) {
		JSONArray array = new JSONArray();
		for (GSDBRole role : roles) {
			JSONObject item = new JSONObject();
			try {
				item.put("user_id", role.getUserId()).put("server_id", role.getServerId())
						.put("role_id", role.getRoleId()).put("role_name", role.getRoleName())
						.put("level", role.getRoleLevel()).put("vip", role.getRoleVip())
						.put("create_time", role.getCreateTime()).put("login_time", role.getLoginTime())
						.put("modify_time", role.getModifyTime()).put("extend", role.getExtend());
			} catch (Exception e) {
				back.onFailure(e, e.getMessage());
				return;
			}
			array.put(item);
		}
		Map<String, String> params = params(gameId, opId, isMix);
		params.put("roles", array.toString());
		post("/role/update", params, roleReply(back));
	}

	public void deleteRole(GSGameRole role, boolean isMix, HRoleBack back) {
		// Both delete variants send the same role identity and differ only in path.
		post("/role/delete", roleParams(role, isMix), roleReply(back));
	}

	public void deleteRoleNew(GSGameRole role, boolean isMix, HRoleBack back) {
		post("/role/delete_new", roleParams(role, isMix), roleReply(back));
	}

	public void queryRolesForUid(String gameId, String userId, String opId, boolean isMix, HRoleBack back) {
		Map<String, String> params = params(gameId, opId, isMix);
		params.put("user_id", userId);
		post("/role/query", params, roleReply(back));
	}

	/**
	 * Sends the login time in addition to the role identity, in whatever unit the caller passes.
	 */
	public void updateLoginTime(GSGameRole role, boolean isMix, long loginTime, HRoleBack back) {
		Map<String, String> params = roleParams(role, isMix);
		params.put("login_time", String.valueOf(loginTime));
		post("/role/login", params, roleReply(back));
	}

	/**
	 * is_mix is always sent as 0 here. backJson goes out as "columns", and a null value is left
	 * out of the sign.
	 */
	public void queryServers(String gameId, String opId, String opGameId, int pageSize, int pageNo, String type,
			String backJson, final HServerBack back) {
		Map<String, String> params = params(gameId, opId, false);
		params.put("op_game_id", opGameId);
		params.put("page_size", String.valueOf(pageSize));
		params.put("page_no", String.valueOf(pageNo));
		params.put("type", type);
		params.put("columns", backJson);
		post("/server/list", params, new Reply() {
			@Override
			public void onReply(JSONObject json) throws Exception {
				// A reply without a data object gives a result with null data. With a data object,
				// a missing totalCount reads as 0 and a missing list as null.
				JSONObject data = json.optJSONObject("data");
				GSRespServerItem item = data == null ? null
						: new GSRespServerItem(data.optInt("totalCount"), strings(data.optJSONArray("list")));
				// A reply without an integer "code" throws here, and post then delivers the
				// failure to onFailure.
				back.onSuccess(new GSRespServerResult(json.getInt("code"), json.optString("msg"), item));
			}

			@Override
			public void onFailure(Exception e, String retMsg) {
				back.onFailure(e, retMsg);
			}
		});
	}

	public void queryRecoServers(String gameId, String opGameId, final HServerRecoBack back) {
		// No op_id is given, so its null value is skipped by sign.
		Map<String, String> params = params(gameId, null, false);
		params.put("op_game_id", opGameId);
		post("/server/reco", params, new Reply() {
			@Override
			public void onReply(JSONObject json) throws Exception {
				back.onSuccess(new GSRespServerRecoResult(json.getInt("code"), json.optString("msg"),
						strings(json.optJSONArray("data"))));
			}

			@Override
			public void onFailure(Exception e, String retMsg) {
				back.onFailure(e, retMsg);
			}
		});
	}

	public void queryAppointServers(String gameId, String opId, String serverIds, HServerAppointBack back) {
		// Short form: opGameId, packageId and columns are null, so they drop out of the sign.
		queryAppointServers(gameId, opId, serverIds, null, null, null, back);
	}

	public void queryAppointServers(String gameId, String opId, String serverIds, String opGameId,
			String packageId, String backColumns, final HServerAppointBack back) {
		Map<String, String> params = params(gameId, opId, false);
		params.put("server_ids", serverIds);
		params.put("op_game_id", opGameId);
		params.put("package_id", packageId);
		params.put("columns", backColumns);
		post("/server/appoint", params, new Reply() {
			@Override
			public void onReply(JSONObject json) throws Exception {
				back.onSuccess(new GSRespServerAppointResult(json.getInt("code"), json.optString("msg"),
						strings(json.optJSONArray("data"))));
			}

			@Override
			public void onFailure(Exception e, String retMsg) {
				back.onFailure(e, retMsg);
			}
		});
	}

	private Map<String, String> params(String gameId, String opId, boolean isMix) {
		// A TreeMap keeps the keys sorted by name, which lets sign build its text in a fixed
		// order.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("game_id", gameId);
		params.put("op_id", opId);
		params.put("is_mix", isMix ? "1" : "0");
		return params;
	}

	private Map<String, String> roleParams(GSGameRole role, boolean isMix) {
		Map<String, String> params = params(role.getGameId(), role.getOpId(), isMix);
		params.put("user_id", role.getUserId());
		params.put("server_id", role.getServerId());
		params.put("role_id", role.getRoleId());
		return params;
	}

	/**
	 * Turns each element into its string form, so nested objects become JSON text. A null array
	 * stays null rather than becoming empty.
	 */
	private static List<String> strings(JSONArray array) {
		if (array == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.opt(i).toString());
		}
		return list;
	}

	/**
	 * Shared parsing for all role requests: each object in "data" becomes a GSResqRole. An element
	 * that is not an object throws, and the callback gets onFailure instead.
	 */
	private static Reply roleReply(final HRoleBack back) {
		return new Reply() {
			@Override
			public void onReply(JSONObject json) throws Exception {
				JSONArray data = json.optJSONArray("data");
				List<GSResqRole> roles = null;
				if (data != null) {
					roles = new ArrayList<GSResqRole>();
					for (int i = 0; i < data.length(); i++) {
						roles.add(new GSResqRole(data.getJSONObject(i)));
					}
				}
				back.onSuccess(new GSRespRoleResult(json.getInt("code"), json.optString("msg"), roles));
			}

			@Override
			public void onFailure(Exception e, String retMsg) {
				back.onFailure(e, retMsg);
			}
		};
	}

	/**
	 * The sign: MD5 of the non-null params sorted by name as k=v joined by &, then "&key=" and the
	 * game secret.
	 */
	static String sign(Map<String, String> sorted, String secret) {
		// Example: params a=1, b=null and c=3 with secret s hash the text a=1&c=3&key=s. Keys
		// follow the map's iteration order, so an unsorted map would give a different sign.
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if (entry.getValue() != null) {
				text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		return MD5Utils.md5Hex(text.append("key=").append(secret).toString());
	}

	private void post(final String path, final Map<String, String> params, final Reply reply) {
		final String url = mBaseUrl + path;
		CustomExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				JSONObject json;
				try {
					// ts and sign are added on the executor thread just before sending, so ts is
					// the send time in seconds and is covered by the sign. The sign is computed
					// before its own entry exists, so that entry is not part of the signed text.
					params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
					params.put("sign", sign(params, mGameSecret));
					HttpResponse response = new HttpResponse();
					HttpUtil.postForm(url, params, response);
					// A null message means no body came back. Turning it into an IOException sends
					// it down the same failure path as a network error.
					if (response.getMessage() == null) {
						throw new IOException("no reply from " + url);
					}
					json = new JSONObject(response.getMessage());
				} catch (Exception e) {
					reply.onFailure(e, String.valueOf(e.getMessage()));
					return;
				}
				// Parsing errors from onReply are caught separately, so the first try covers only
				// the send and the JSON parse. Both paths end in onFailure.
				try {
					reply.onReply(json);
				} catch (Exception e) {
					reply.onFailure(e, String.valueOf(e.getMessage()));
				}
			}
		});
	}
}
