/*
 * Bridges map-based requests from the XSDK module to GServerSDK for role reporting (enter, update,
 * create, delete), role and server queries, role transfer and the query interval, and turns SDK
 * results into JSON strings. Most methods read the current Activity and OnModuleListener from
 * XSDKModule, validate map entries with StringUtil.toString and TextUtils.isEmpty, convert them
 * into GServerSDK arguments, and pass an anonymous callback that builds a JSON object with code,
 * msg and sometimes data. Results go to listener.onModule with "xsdk" as the module name and the
 * method name as the second argument: code 1 means success, -1 means bad input, and any other
 * value is the SDK's error code. The role-reporting methods share getGSGameRole to check the map
 * and build the role object, and SDK failures are also sent to StatsInternal.report with
 * PlatformData's stats data.
 */
package com.elvano.bcore.module.xsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.elvano.uapm.utils.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.gserver.GSDeleteCallBack;
import com.elvano.gserver.GSRolesCallBack;
import com.elvano.gserver.GServerCallBack;
import com.elvano.gserver.GServerSDK;
import com.elvano.gserver.entity.GSGameRole;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XSDKHandler {

	public XSDKHandler() {

	}

	/**
	 * Holder class for the shared instance. The JVM initialises it, and so creates the instance,
	 * only on the first getInstance call. Class initialisation is thread-safe, so no locking is
	 * needed.
	 */
	private static class InstanceImpl {
		private static final XSDKHandler mInstance = new XSDKHandler();
	}

	public static final XSDKHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	private String urlType;

	/**
	 * Reads the URL type from ConfigHandler under the key sp_url_type, with "1" as the default
	 * argument. Passes it to GServerSDK.init together with the game id, the secret and the
	 * context.
	 */
	public void init(String gameId, String gameSecret, Context context) {
		String configUrlType = ConfigHandler.getInstance().getConfigInfo("sp_url_type", "1");
		GServerSDK.getInstance().init(gameId, gameSecret, configUrlType, context);
	}

	/**
	 * 角色登入
	 */
	public void enterGame(Map<String, Object> map) {
		// Without an Activity the SDK call cannot be made, so the method returns. enterGame never
		// notifies a listener, even when it stops early.
		Activity activity = XSDKModule.getInstance().getActivity();
		if (activity == null) {
			BCoreLog.d("enterGame|activity为空直接返回");
			return;
		}
		// getGSGameRole also handles a null map. That check must run before the map.get below,
		// which would otherwise dereference null.
		GSGameRole gameRole = getGSGameRole("enterGame", map);
		if (gameRole == null) {
			BCoreLog.w("XSDKHandler: enterGame |参数异常");
			return;
		}

		// The create time is optional here. A missing or non-numeric value, e.g. "abc", throws
		// NumberFormatException, which is only logged, and the role is still sent without a create
		// time being set.
		String roleCreateTime = StringUtil.toString(map
				.get("roleCreateTime"));
		try {
			gameRole.setRoleCreateTime(Long.valueOf(roleCreateTime));
		} catch (NumberFormatException e) {
			BCoreLog.d("XSDKHandler：enterGame|roleCreateTime无法转化为Long，roleCreateTime的值为："
					+ roleCreateTime);
		}

		GServerSDK.getInstance().enterGame(activity, gameRole);

	}


	/**
	 * 更新角色信息，需要传extend、yz_game_id、level、opid、role_id、role_name、server_id、osdk_user_id、vip_grade
	 */
	public void updateRole(Map<String, Object> map) {
		// Follows the same order as enterGame: Activity, then role fields, then the optional
		// create time. getGSGameRole decides which keys are required: yz_game_id, opid,
		// osdk_user_id, server_id, role_id and role_name must be non-empty, and vip_grade and
		// level must be numeric; extend may be absent.
		Activity activity = XSDKModule.getInstance().getActivity();
		if (activity == null) {
			BCoreLog.d("updateRole|activity为空直接返回");
			return;
		}
		GSGameRole gameRole = getGSGameRole("updateRole", map);
		if (gameRole == null) {
			BCoreLog.w("XSDKHandler:updateRole|参数异常");
			return;
		}

		// As in enterGame, an unparsable roleCreateTime is logged at debug level and the update
		// still goes ahead.
		String roleCreateTime = StringUtil.toString(map.get("roleCreateTime"));
		try {
			gameRole.setRoleCreateTime(Long.valueOf(roleCreateTime));
		} catch (NumberFormatException e) {
			BCoreLog.d("XSDKHandler：updateRole|roleCreateTime无法转化为Long，roleCreateTime的值为："
					+ roleCreateTime);
		}

		GServerSDK.getInstance().updateRole(activity, gameRole);
	}

	/**
	 * 创建角色
	 */
	public void createRole(Map<String, Object> map) {
		Activity activity = XSDKModule.getInstance().getActivity();
		if (activity == null) {
			BCoreLog.d("createRole|activity为空直接返回");
			return;
		}
		// createRole checks the map itself because it reads roleCreateTime before getGSGameRole
		// runs.
		if (map == null) {
			BCoreLog.w("XSDKHandler:createRole|Map参数为空");
			return;
		}
		// Unlike enterGame and updateRole, the create time is mandatory here. This parse is only a
		// check: a value such as "" or "12a" ends the call with a warning before any role is
		// built.
		String roleCreateTime = StringUtil.toString(map.get("roleCreateTime"));
		try {
			Long.valueOf(roleCreateTime);
		} catch (NumberFormatException e) {
			BCoreLog.w("XSDKHandler：createRole|roleCreateTime无法转化为Long，roleCreateTime的值为："
					+ roleCreateTime);
			return;
		}

		GSGameRole gameRole = getGSGameRole("createRole", map);
		if (gameRole == null) {
			BCoreLog.w("XSDKHandler:createRole|参数异常");
			return;
		}

		// The create time is passed as its own argument rather than set on the role. Parsing the
		// same string again cannot fail, because it already parsed above.
		GServerSDK.getInstance().createRole(activity,
				Long.valueOf(roleCreateTime), gameRole);
	}

	/**
	 * 删除角色
	 */
	public void deleteRole(Map<String, Object> map) {
		// Results go back through the module listener, so a missing listener ends the call with no
		// result. A missing Activity also returns without any callback, whereas bad map input does
		// produce a -1 result.
		final OnModuleListener listener = XSDKModule.getInstance()
				.getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();
		if (listener == null) {
			BCoreLog.d("deleteRole|回调监听为空直接返回");
			return;
		}

		if (activity == null) {
			BCoreLog.d("deleteRole|activity为空直接返回");
			return;
		}

		// Built before validation, so every input failure below sends the same
		// {"code":-1,"msg":...} string to the listener.
		JSONObject resultObject = new JSONObject();
		try {
			resultObject.put("code", -1);
			resultObject.put("msg", "deleteRole时参数为空");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		GSGameRole gameRole = getGSGameRole("deleteRole", map);
		if (gameRole == null) {
			BCoreLog.w("XSDKHandler:deleteRole|参数异常");
			listener.onModule("xsdk", "deleteRole", resultObject.toString());
			return;
		}
		// Once getGSGameRole has returned a role, the map is known to be non-null, so this map.get
		// cannot throw on a null map.
		String roleCreateTime = StringUtil
				.toString(map.get("roleCreateTime"));
		try {
			gameRole.setRoleCreateTime(Long.valueOf(roleCreateTime));
		} catch (NumberFormatException e) {
			BCoreLog.d("XSDKHandler：deleteRole|roleCreateTime无法转化为Long，roleCreateTime的值为："
					+ roleCreateTime);
		}

		GServerSDK.getInstance().deleteRole(activity, gameRole,
				new GSDeleteCallBack() {

					// Runs when GServerSDK finishes the delete, and builds a fresh result instead
					// of reusing the -1 object above. Success gives code 1. Failure gives the
					// SDK's errorCode and is also reported to StatsInternal under xsdk_deleteRole;
					// e.g. isSuccess false, errorCode 3 and info "x" send code 3 with the stats
					// detail "code=3,msg=x".
					@Override
					public void onComplete(boolean isSuccess, int errorCode,
							String errorInfo) {
						JSONObject resultObject = new JSONObject();
						int code = 1;
						String msg = "删除角色成功：" + errorInfo;
						if (!isSuccess) {
							code = errorCode;
							msg = "删除角色是失败：" + errorInfo;
							StatsInternal.getInstance().report(
									"xsdk_deleteRole",
									"删除角色失败",
									"code=" + errorCode + ",msg="
											+ errorInfo,
									PlatformData.getInstance().getStatsData());
						}
						try {
							resultObject.put("code", code);
							resultObject.put("msg", msg);
							listener.onModule("xsdk", "deleteRole",
									resultObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 删除角色v2
	 */
	public void deleteRoleNew(Map<String, Object> map) {
		// Same flow as deleteRole, but calls GServerSDK.deleteRoleNew. It reports under the method
		// name deleteRoleNew and the stats key xsdk_deleteRoleNew, so callers can tell the two
		// results apart.
		final OnModuleListener listener = XSDKModule.getInstance()
				.getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();
		if (listener == null) {
			BCoreLog.d("deleteRoleNew|回调监听为空直接返回");
			return;
		}

		if (activity == null) {
			BCoreLog.d("deleteRoleNew|activity为空直接返回");
			return;
		}

		JSONObject resultObject = new JSONObject();
		try {
			resultObject.put("code", -1);
			resultObject.put("msg", "deleteRoleNew时参数为空");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		GSGameRole gameRole = getGSGameRole("deleteRoleNew", map);
		if (gameRole == null) {
			BCoreLog.w("XSDKHandler:deleteRoleNew|参数异常");
			listener.onModule("xsdk", "deleteRoleNew", resultObject.toString());
			return;
		}

		String roleCreateTime = StringUtil
				.toString(map.get("roleCreateTime"));
		try {
			gameRole.setRoleCreateTime(Long.valueOf(roleCreateTime));
		} catch (NumberFormatException e) {
			BCoreLog.d("XSDKHandler：deleteRoleNew|roleCreateTime无法转化为Long，roleCreateTime的值为："
					+ roleCreateTime);
		}


		GServerSDK.getInstance().deleteRoleNew(activity, gameRole,
				new GSDeleteCallBack() {

					// Code is 1 on success and otherwise the SDK's errorCode. In both cases msg
					// carries errorInfo appended to the Chinese prefix.
					@Override
					public void onComplete(boolean isSuccess, int errorCode,
							String errorInfo) {
						JSONObject resultObject = new JSONObject();
						int code = 1;
						String msg = "删除角色成功：" + errorInfo;
						if (!isSuccess) {
							code = errorCode;
							msg = "删除角色是失败：" + errorInfo;
							StatsInternal.getInstance().report(
									"xsdk_deleteRoleNew",
									"删除角色失败v2",
									"code=" + errorCode + ",msg="
											+ errorInfo,
									PlatformData.getInstance().getStatsData());
						}
						try {
							resultObject.put("code", code);
							resultObject.put("msg", msg);
							listener.onModule("xsdk", "deleteRoleNew",
									resultObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Callback for checkRoleWithUserId, which hands its JSON string straight to the caller instead
	 * of going through the module listener.
	 */
	public interface CheckRoleListener {
		void onResult(String result);
	}

	/**
	 * 根据不同的userId去检查角色
	 *
	 */
	public void checkRoleWithUserId(String gameId, String opId,
			String opGameId, String userId, final CheckRoleListener listener) {
		// Asks only for the op_sid column, since the result reports just how many roles were
		// found, not their contents.
		JSONArray backColumsArray = new JSONArray();
		backColumsArray.put("op_sid");
		// The arguments go to queryGameRoles as given, with an empty packageId. There is no map
		// validation step here as there is in the map-based methods.
		Activity activity = XSDKModule.getInstance().getActivity();
		GServerSDK.getInstance().queryGameRoles(activity, gameId, opId,
				opGameId, userId, "", backColumsArray,
				new GSRolesCallBack() {

					// The failure result carries the SDK's errorCode and info. Unlike the other
					// queries, it is not reported to StatsInternal.
					@Override
					public void onFailure(int errorCode, String errorInfo) {
						JSONObject resultObject;
						try {
							resultObject = new JSONObject();
							resultObject.put("code", errorCode);
							resultObject.put("msg", "checkRoleWithUserId："
									+ errorInfo);
							listener.onResult(resultObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Success always has code 1 and a size field; e.g. two roles give
					// {"code":1,"msg":...,"size":2}. A size of 0 means the query succeeded but
					// found no roles for that user.
					@Override
					public void onSuccess(List<GSGameRole> gsGameRoleList) {
						JSONObject resultObject;
						try {
							resultObject = new JSONObject();
							resultObject.put("code", 1);
							resultObject.put("msg", "checkRoleWithUserId成功");

							resultObject.put("size", gsGameRoleList.size());
							BCoreLog.d("checkRoleWithUserId|结果为："
									+ resultObject);
							listener.onResult(resultObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 查询推荐区服
	 */
	public void queryRecoServers(Map<String, Object> map) {
		// The listener is checked first because every later outcome, including a missing Activity,
		// is sent through it as a -1 result.
		final OnModuleListener listener = XSDKModule.getInstance()
				.getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();

		if (listener == null) {
			BCoreLog.d("queryRecoServers|查询推荐服时回调监听为空直接返回");
			return;
		}

		JSONObject resultObject = new JSONObject();
		try {
			resultObject.put("code", -1);
			resultObject.put("msg", "queryRecoServers时参数为空");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (activity == null) {
			BCoreLog.d("queryRecoServers|查询推荐服时activity为空直接返回");
			listener.onModule("xsdk", "queryRecoServers",
					resultObject.toString());
			return;
		}

		if (map == null) {
			BCoreLog.w("XSDKHandler:queryRecoServers|Map参数为空");
			listener.onModule("xsdk", "queryRecoServers",
					resultObject.toString());
			return;
		} else {
			for (String key : map.keySet()) {
				BCoreLog.d("XSDKHandler:queryRecoServers|参数为key:" + key
						+ ",value:" + map.get(key));
			}
		}

		// yz_game_id and opid must both be non-empty. If either is missing, the shared -1 result
		// is sent and the method stops.
		String gameId = StringUtil.toString(map.get("yz_game_id"));
		if (TextUtils.isEmpty(gameId)) {
			BCoreLog.w("XSDKHandler:queryRecoServers|gameId参数为空");
			listener.onModule("xsdk", "queryRecoServers",
					resultObject.toString());
			return;
		}

		String opId = StringUtil.toString(map.get("opid"));
		if (TextUtils.isEmpty(opId)) {
			BCoreLog.w("XSDKHandler:queryRecoServers|opId参数为空");
			listener.onModule("xsdk", "queryRecoServers",
					resultObject.toString());
			return;
		}

		// opgameid may be empty but not null. The value "0" is sent as an empty string, so "0" and
		// "" reach the SDK in the same form.
		String opGameId = StringUtil.toString(map.get("opgameid"));

		if (opGameId == null) {
			BCoreLog.w("XSDKHandler:queryRecoServers|opGameId参数为null");
			listener.onModule("xsdk", "queryRecoServers",
					resultObject.toString());
			return;
		} else if ("0".equals(opGameId)) {
			opGameId = "";
		}
		// packageId is optional and defaults to an empty string, with only a warning logged.
		String packageId = StringUtil.toString(map.get("packageId"));
		if (TextUtils.isEmpty(packageId)) {
			BCoreLog.w("XSDKHandler:queryRecoServers|packageId参数为空");
			packageId = "";
		}

		// Paging values default to 0. A value that is present but non-numeric, such as "ten",
		// throws NumberFormatException; the exception is printed, the value stays 0, and the
		// request still goes out.
		int pageSize = 0;
		String pageSizeString = StringUtil.toString(map.get("pageSize"));
		if (!TextUtils.isEmpty(pageSizeString)) {
			try {
				pageSize = Integer.valueOf(pageSizeString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		int pageNo = 0;
		String pageNoString = StringUtil.toString(map.get("pageNo"));
		if (!TextUtils.isEmpty(pageNoString)) {
			try {
				pageNo = Integer.valueOf(pageNoString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// isCache is forwarded to the SDK as the converted string, without any check.
		String isCache = StringUtil.toString(map.get("isCache"));

		String backColums = StringUtil.toString(map.get("backColums"));
		String backOnlyColums = StringUtil.toString(map.get("backOnlyColums"));

		// Column selection, where the first match wins. A non-empty backOnlyColums other than "[]"
		// is used exactly as given. Otherwise a non-empty backColums other than "[]" is used, with
		// op_sid appended when its text lacks "\"op_sid\"". Otherwise the five default columns are
		// used. E.g. backColums "[\"is_active\"]" becomes ["is_active","op_sid"].
		JSONArray backColumsAry;
		if (!TextUtils.isEmpty(backOnlyColums) && !"[]".equals(backOnlyColums)) {
			try {
				BCoreLog.d("queryRecoServers|使用backOnlyColums");
				backColumsAry = new JSONArray(backOnlyColums);
			} catch (Exception e) {
				// Any parse failure of backOnlyColums falls back to op_sid alone, not to the
				// default list.
				backColumsAry = new JSONArray();
				backColumsAry.put("op_sid");
			}
		} else if (!TextUtils.isEmpty(backColums) && !"[]".equals(backColums)) {
			try {
				BCoreLog.d("queryRecoServers|使用backColums");
				backColumsAry = new JSONArray(backColums);
				// This is a substring test on the raw text, so a string that contains "\"op_sid\""
				// anywhere counts as already listing the column.
				if (!backColums.contains("\"op_sid\"")) {
					backColumsAry.put("op_sid");
				}
			} catch (JSONException e) {
				// Invalid backColums text falls back to the same five defaults as the no-columns
				// case.
				e.printStackTrace();
				backColumsAry = new JSONArray();
				backColumsAry.put("op_sid");
				backColumsAry.put("is_active");
				backColumsAry.put("is_recommend");
				backColumsAry.put("server_url");
				backColumsAry.put("cover_style");
			}

		} else {
			backColumsAry = new JSONArray();
			backColumsAry.put("op_sid");
			backColumsAry.put("is_active");
			backColumsAry.put("is_recommend");
			backColumsAry.put("server_url");
			backColumsAry.put("cover_style");
		}

		GServerCallBack callBack = new GServerCallBack() {

			// On failure, the SDK's errorCode and info go to the listener and are recorded in
			// StatsInternal under xsdk_queryRecoServers.
			@Override
			public void onFailure(int errorCode, String errorInfo) {
				try {
					JSONObject resultObject = new JSONObject();
					resultObject.put("code", errorCode);
					resultObject.put("msg", "查询推荐服失败：" + errorInfo);
					BCoreLog.d("queryRecoServers|查询推荐服失败，msg为：" + errorInfo);
					StatsInternal.getInstance().report(
							"xsdk_queryRecoServers",
							"查询推荐服失败",
							"code=" + errorCode + ",msg="
									+ errorInfo,
							PlatformData.getInstance().getStatsData());
					listener.onModule("xsdk", "queryRecoServers",
							resultObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Each returned string is parsed into a JSONObject and placed at its own index, giving
			// data {"totalCount":total,"list":[...]}. If any entry is not a JSON object, the
			// JSONException is caught and printed and the listener receives nothing.
			@Override
			public void onSuccess(int total, List<String> list) {
				try {
					JSONObject resultObject = new JSONObject();
					resultObject.put("code", 1);
					resultObject.put("msg", "查询推荐服成功");

					JSONArray serverListAry = new JSONArray();
					for (int i = 0; i < list.size(); i++) {
						serverListAry.put(i, new JSONObject(list.get(i)));
					}

					JSONObject dataObject = new JSONObject();
					dataObject.put("totalCount", total);
					dataObject.put("list", serverListAry);
					resultObject.put("data", dataObject);
					BCoreLog.d("queryRecoServers|查询推荐服返回的结果为："
							+ resultObject.toString());
					listener.onModule("xsdk", "queryRecoServers",
							resultObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// Here the callback comes before the column array in the argument list, while the role
		// queries below take the columns before the callback.
		GServerSDK.getInstance().queryRecoServers(activity, gameId, opId,
				opGameId, pageSize, pageNo, isCache, packageId, callBack,
				backColumsAry);
	}

	/**
	 * 查询区服
	 */
	public void queryServers(Map<String, Object> map) {
		// Mirrors queryRecoServers with the same validation and column rules. It has no isCache
		// value, uses a four-column default without cover_style, and calls queryGameServers.
		final OnModuleListener listener = XSDKModule.getInstance()
				.getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();
		if (listener == null) {
			BCoreLog.d("queryServers|查询区服时回调监听为空直接返回");
			return;
		}

		JSONObject resultObject = new JSONObject();
		try {
			resultObject.put("code", -1);
			resultObject.put("msg", "queryServers时参数为空");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (activity == null) {
			BCoreLog.d("queryServers|查询区服时activity为空直接返回");
			listener.onModule("xsdk", "queryServers", resultObject.toString());
			return;
		}

		if (map == null) {
			BCoreLog.w("XSDKHandler:queryServers|Map参数为空");
			listener.onModule("xsdk", "queryServers", resultObject.toString());
			return;
		} else {
			for (String key : map.keySet()) {
				BCoreLog.d("XSDKHandler:queryServers|参数为key:" + key + ",value:"
						+ map.get(key));
			}
		}

		String gameId = StringUtil.toString(map.get("yz_game_id"));
		if (TextUtils.isEmpty(gameId)) {
			BCoreLog.w("XSDKHandler:queryServers|gameId参数为空");
			listener.onModule("xsdk", "queryServers", resultObject.toString());
			return;
		}

		String opId = StringUtil.toString(map.get("opid"));
		if (TextUtils.isEmpty(opId)) {
			BCoreLog.w("XSDKHandler:queryServers|opId参数为空");
			listener.onModule("xsdk", "queryServers", resultObject.toString());
			return;
		}

		String opGameId = StringUtil.toString(map.get("opgameid"));

		// A null opgameid is an error for server queries, while the role queries below turn it
		// into an empty string.
		if (opGameId == null) {
			BCoreLog.w("XSDKHandler:queryServers|opGameId参数为null");
			listener.onModule("xsdk", "queryServers", resultObject.toString());
			return;
		} else if ("0".equals(opGameId)) {
			opGameId = "";
		}

		String packageId = StringUtil.toString(map.get("packageId"));
		if (TextUtils.isEmpty(packageId)) {
			BCoreLog.w("XSDKHandler:queryServers|packageId参数为空");
			packageId = "";
		}

		int pageSize = 0;
		String pageSizeString = StringUtil.toString(map.get("pageSize"));
		if (!TextUtils.isEmpty(pageSizeString)) {
			try {
				pageSize = Integer.valueOf(pageSizeString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		int pageNo = 0;
		String pageNoString = StringUtil.toString(map.get("pageNo"));
		if (!TextUtils.isEmpty(pageNoString)) {
			try {
				pageNo = Integer.valueOf(pageNoString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		String backColums = StringUtil.toString(map.get("backColums"));
		String backOnlyColums = StringUtil.toString(map.get("backOnlyColums"));

		JSONArray backColumsAry;
		// backOnlyColums is used verbatim, so a caller can leave op_sid out. A backColums value
		// always ends up including op_sid.
		if (!TextUtils.isEmpty(backOnlyColums) && !"[]".equals(backOnlyColums)) {
			try {
				BCoreLog.d("queryServers|使用backOnlyColums");
				backColumsAry = new JSONArray(backOnlyColums);
			} catch (Exception e) {
				backColumsAry = new JSONArray();
				backColumsAry.put("op_sid");
			}
		} else if (!TextUtils.isEmpty(backColums) && !"[]".equals(backColums)) {
			try {
				BCoreLog.d("queryServers|使用backColums");
				backColumsAry = new JSONArray(backColums);
				if (!backColums.contains("\"op_sid\"")) {
					backColumsAry.put("op_sid");
				}
			} catch (JSONException e) {
				// Invalid backColums falls back to op_sid, is_active, is_recommend and server_url.
				e.printStackTrace();
				backColumsAry = new JSONArray();
				backColumsAry.put("op_sid");
				backColumsAry.put("is_active");
				backColumsAry.put("is_recommend");
				backColumsAry.put("server_url");
			}

		} else {
			backColumsAry = new JSONArray();
			backColumsAry.put("op_sid");
			backColumsAry.put("is_active");
			backColumsAry.put("is_recommend");
			backColumsAry.put("server_url");
		}

		GServerCallBack callBack = new GServerCallBack() {

			@Override
			public void onFailure(int errorCode, String errorInfo) {
				try {
					JSONObject resultObject = new JSONObject();
					resultObject.put("code", errorCode);
					resultObject.put("msg", "查询区服失败：" + errorInfo);
					BCoreLog.d("queryServers|查询区服失败，msg为：" + errorInfo);
					StatsInternal.getInstance().report(
							"xsdk_queryServers",
							"查询区服失败",
							"code=" + errorCode + ",msg="
									+ errorInfo,
							PlatformData.getInstance().getStatsData());
					listener.onModule("xsdk", "queryServers",
							resultObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The response has the same shape as in queryRecoServers; e.g. a total of 40 with
			// three returned strings gives totalCount 40 and a three-item list.
			@Override
			public void onSuccess(int total, List<String> list) {
				try {
					JSONObject resultObject = new JSONObject();
					resultObject.put("code", 1);
					resultObject.put("msg", "查询区服成功");

					JSONArray serverListAry = new JSONArray();
					for (int i = 0; i < list.size(); i++) {
						serverListAry.put(i, new JSONObject(list.get(i)));
					}

					JSONObject dataObject = new JSONObject();
					dataObject.put("totalCount", total);
					dataObject.put("list", serverListAry);
					resultObject.put("data", dataObject);
					BCoreLog.d("queryServers|查询区服返回的结果为："
							+ resultObject.toString());
					listener.onModule("xsdk", "queryServers",
							resultObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		GServerSDK.getInstance().queryGameServers(activity, gameId, opId, opGameId, pageSize, pageNo,
				packageId, callBack, backColumsAry);
	}

	/**
	 * 查询角色列表
	 */
	public void queryRoles(Map<String, Object> map) {
		final OnModuleListener listener = XSDKModule.getInstance()
				.getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();
		// Here a missing Activity returns without any callback once the listener check has passed.
		// The server queries above send a -1 result in that case.
		if (listener == null) {
			BCoreLog.d("queryRoles|回调监听为空直接返回");
			return;
		}

		if (activity == null) {
			BCoreLog.d("queryRoles|activity为空直接返回");
			return;
		}

		JSONObject resultObject = new JSONObject();
		try {
			resultObject.put("code", -1);
			resultObject.put("msg", "queryRoles时参数为空");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (map == null) {
			BCoreLog.w("XSDKHandler:queryRoles|Map参数为空");
			listener.onModule("xsdk", "queryRoles", resultObject.toString());
			return;
		} else {
			for (String key : map.keySet()) {
				BCoreLog.d("XSDKHandler:queryRoles|参数为key:" + key + ",value:"
						+ map.get(key));
			}
		}

		String gameId = StringUtil.toString(map.get("yz_game_id"));
		if (TextUtils.isEmpty(gameId)) {
			BCoreLog.w("XSDKHandler:queryRoles|gameId参数为空");
			listener.onModule("xsdk", "queryRoles", resultObject.toString());
			return;
		}

		String opId = StringUtil.toString(map.get("opid"));
		if (TextUtils.isEmpty(opId)) {
			BCoreLog.w("XSDKHandler:queryRoles|opId参数为空");
			listener.onModule("xsdk", "queryRoles", resultObject.toString());
			return;
		}

		// osdk_user_id is required in addition to yz_game_id and opid.
		String userId = StringUtil.toString(map.get("osdk_user_id"));
		if (TextUtils.isEmpty(userId)) {
			BCoreLog.w("XSDKHandler:queryRoles|userId参数为空");
			listener.onModule("xsdk", "queryRoles", resultObject.toString());
			return;
		}

		String opGameId = StringUtil.toString(map.get("opgameid"));

		// opgameid is optional: both null and "0" become an empty string.
		if (opGameId == null) {
			BCoreLog.d("XSDKHandler:queryRoles|opGameId参数为空");
			opGameId = "";
		} else if ("0".equals(opGameId)) {
			opGameId = "";
		}

		String packageId = StringUtil.toString(map.get("packageId"));
		if (TextUtils.isEmpty(packageId)) {
			BCoreLog.w("XSDKHandler:queryRoles|packageId参数为空");
			packageId = "";
		}

		// backColums stays null when it is absent or unparsable, and is then passed to the SDK as
		// null. Role queries add no op_sid and build no default column list.
		String backColumsString = StringUtil.toString(map.get("backColums"));
		JSONArray backColums = null;
		if (!TextUtils.isEmpty(backColumsString)) {
			try {
				backColums = new JSONArray(backColumsString);
			} catch (JSONException e) {
				BCoreLog.d("XSDKHandler:queryRoles|backColumsString无法转化为json");
			}
		}

		GServerSDK.getInstance().queryGameRoles(activity, gameId, opId, opGameId, userId, packageId, backColums,
				new GSRolesCallBack() {

					@Override
					public void onFailure(int errorCode, String errorInfo) {
						// The listener is fetched again when the callback runs instead of using
						// the one captured above. The result therefore goes to whatever listener
						// XSDKModule holds at that moment.
						OnModuleListener listener = XSDKModule.getInstance()
								.getModuleListener();
						try {
							JSONObject resultObject = new JSONObject();
							resultObject.put("code", errorCode);
							resultObject.put("msg", "查询角色失败：" + errorInfo);
							BCoreLog.d("queryRoles|查询角色失败，msg为：" + errorInfo);
							StatsInternal.getInstance().report(
									"xsdk_queryRoles",
									"查询角色失败",
									"code=" + errorCode + ",msg="
											+ errorInfo,
									PlatformData.getInstance().getStatsData());
							listener.onModule("xsdk", "queryRoles",
									resultObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(List<GSGameRole> gsGameRoleList) {
						OnModuleListener listener = XSDKModule.getInstance()
								.getModuleListener();
						try {
							JSONObject resultObject = new JSONObject();
							resultObject.put("code", 1);
							resultObject.put("msg", "查询角色信息成功");

							JSONArray dataAry = new JSONArray();
							// Converts each role into a JSON object, keyed like the input map of
							// the role-reporting methods plus roleCreateTime, roleLoginTime and
							// serverInfo, keeping the list order.
							for (int i = 0; i < gsGameRoleList.size(); i++) {
								GSGameRole gsGameRole = gsGameRoleList.get(i);
								JSONObject roleObject = new JSONObject();
								// Concatenating with "" turns extend into a string; if getExtend
								// returns null, the stored value is the text "null".
								roleObject.put("extend",
										"" + gsGameRole.getExtend());
								roleObject.put("yz_game_id",
										gsGameRole.getGameId());
								roleObject.put("level",
										gsGameRole.getRoleLevel());
								roleObject.put("opid", gsGameRole.getOpId());
								roleObject.put("role_id",
										gsGameRole.getRoleId());
								roleObject.put("role_name",
										gsGameRole.getRoleName());
								roleObject.put("server_id",
										gsGameRole.getServerId());
								roleObject.put("osdk_user_id",
										gsGameRole.getUserId());
								roleObject.put("vip_grade",
										gsGameRole.getRoleVip());
								roleObject.put("roleCreateTime",
										gsGameRole.getRoleCreateTime());
								roleObject.put("roleLoginTime",
										gsGameRole.getLoginTime());
								// serverInfo is parsed as a JSON object. Any exception, including
								// one from a null or malformed string, stores an empty object
								// instead, so one bad role does not fail the whole result.
								try {
									String serverInfoString = gsGameRole
											.getServerInfo();
									roleObject.put("serverInfo",
											new JSONObject(serverInfoString));
								} catch(Exception e) {
									BCoreLog.d("queryRoles|转化区服信息的时候出错："+e.getMessage());
									roleObject.put("serverInfo",
											new JSONObject());
								}
								dataAry.put(i, roleObject);
							}
							// data is an array here, with one entry per role. An empty list gives
							// code 1 with data [].
							resultObject.put("data", dataAry);
							BCoreLog.d("queryRoles|查询角色返回的结果为："
									+ resultObject.toString());
							listener.onModule("xsdk", "queryRoles",
									resultObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 查询最后的角色信息
	 */
	public void queryLastRole(Map<String, Object> map) {
		// Uses the same validation as queryRoles, including the required osdk_user_id and the
		// optional opgameid. It calls queryLastLogin and returns a single role instead of a list.
		final OnModuleListener moduleListener = XSDKModule.getInstance()
				.getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();
		if (moduleListener == null) {
			BCoreLog.d("queryLastRole|回调监听为空直接返回");
			return;
		}

		if (activity == null) {
			BCoreLog.d("queryLastRole|activity为空直接返回");
			return;
		}
		JSONObject resultObject = new JSONObject();
		try {
			resultObject.put("code", -1);
			resultObject.put("msg", "queryLastRole时参数为空");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (map == null) {
			BCoreLog.w("XSDKHandler:queryLastRole|Map参数为空");
			moduleListener.onModule("xsdk", "queryLastRole",
					resultObject.toString());
			return;
		} else {
			for (String key : map.keySet()) {
				BCoreLog.d("XSDKHandler:queryLastRole|参数为key:" + key + ",value:"
						+ map.get(key));
			}
		}

		String gameId = StringUtil.toString(map.get("yz_game_id"));
		if (TextUtils.isEmpty(gameId)) {
			BCoreLog.w("XSDKHandler:queryLastRole|gameId参数为空");
			moduleListener.onModule("xsdk", "queryLastRole",
					resultObject.toString());
			return;
		}

		String opId = StringUtil.toString(map.get("opid"));
		if (TextUtils.isEmpty(opId)) {
			BCoreLog.w("XSDKHandler:queryLastRole|opId参数为空");
			moduleListener.onModule("xsdk", "queryLastRole",
					resultObject.toString());
			return;
		}

		String userId = StringUtil.toString(map.get("osdk_user_id"));
		if (TextUtils.isEmpty(userId)) {
			BCoreLog.w("XSDKHandler:queryLastRole|userId参数为空");
			moduleListener.onModule("xsdk", "queryLastRole",
					resultObject.toString());
			return;
		}

		String opGameId = StringUtil.toString(map.get("opgameid"));

		if (opGameId == null) {
			BCoreLog.d("XSDKHandler:queryLastRole|opGameId参数为空");
			opGameId = "";
		} else if ("0".equals(opGameId)) {
			opGameId = "";
		}

		String packageId = StringUtil.toString(map.get("packageId"));
		if (TextUtils.isEmpty(packageId)) {
			BCoreLog.w("XSDKHandler:queryLastRole|packageId参数为空");
			packageId = "";
		}

		String backColumsString = StringUtil.toString(map.get("backColums"));
		JSONArray backColums = null;
		if (!TextUtils.isEmpty(backColumsString)) {
			try {
				backColums = new JSONArray(backColumsString);
			} catch (JSONException e) {
				BCoreLog.d("XSDKHandler:queryLastRole|backColumsString无法转化为json");
			}
		}

		GServerSDK.getInstance().queryLastLogin(activity, gameId, opId, opGameId,
				userId, packageId, backColums, new GSRolesCallBack() {

					@Override
					public void onFailure(int errorCode, String errorInfo) {
						OnModuleListener listener = XSDKModule.getInstance()
								.getModuleListener();

						try {
							JSONObject resultObject = new JSONObject();
							resultObject.put("code", errorCode);
							resultObject.put("msg", "查询最后角色信息失败：" + errorInfo);
							BCoreLog.d("queryLastRole|查询最后角色信息失败，msg为："
									+ errorInfo);
							StatsInternal.getInstance().report(
									"xsdk_queryLastRole",
									"查询最后角色信息失败",
									"code=" + errorCode + ",msg="
											+ errorInfo,
									PlatformData.getInstance().getStatsData());
							listener.onModule("xsdk", "queryLastRole",
									resultObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onSuccess(List<GSGameRole> gsGameRoleList) {
						OnModuleListener listener = XSDKModule.getInstance()
								.getModuleListener();

						try {
							JSONObject resultObject = new JSONObject();
							resultObject.put("code", 1);
							resultObject.put("msg", "查询最后角色信息成功");

							// Only the first role in the list is converted. data holds that role's
							// object, not an array as in queryRoles.
							GSGameRole gsGameRole = gsGameRoleList.get(0);

							JSONObject roleObject = new JSONObject();
							roleObject.put("extend", "" + gsGameRole.getExtend());
							roleObject.put("yz_game_id", gsGameRole.getGameId());
							roleObject.put("level", gsGameRole.getRoleLevel());
							roleObject.put("opid", gsGameRole.getOpId());
							roleObject.put("role_id", gsGameRole.getRoleId());
							roleObject.put("role_name",
									gsGameRole.getRoleName());
							roleObject.put("server_id",
									gsGameRole.getServerId());
							roleObject.put("osdk_user_id",
									gsGameRole.getUserId());
							roleObject.put("vip_grade",
									gsGameRole.getRoleVip());
							roleObject.put("roleCreateTime",
									gsGameRole.getRoleCreateTime());
							roleObject.put("roleLoginTime",
									gsGameRole.getLoginTime());
							// As in queryRoles, an unparsable serverInfo becomes an empty object.
							try {
								String serverInfoString = gsGameRole.getServerInfo();
								roleObject.put("serverInfo",
										new JSONObject(serverInfoString));
							}catch (Exception e){
								BCoreLog.d("queryLastRole|转化区服信息的时候出错："+e.getMessage());
								roleObject.put("serverInfo",
										new JSONObject());
							}

							resultObject.put("data", roleObject);
							BCoreLog.d("queryLastRole|查询最后角色信息返回的结果为："
									+ resultObject.toString());
							listener.onModule("xsdk", "queryLastRole",
									resultObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 数据迁移接口 transferRoles
	 */
	public void transferRoles(Map<String, Object> map) {

		// Queries the roles stored under osdk_user_id and creates each of them again under
		// old_osdk_user_id, after the same listener, Activity and map checks as queryRoles.
		final OnModuleListener moduleListener = XSDKModule.getInstance()
				.getModuleListener();
		final Activity activity = XSDKModule.getInstance().getActivity();
		if (moduleListener == null) {
			BCoreLog.d("transferRoles|回调监听为空直接返回");
			return;
		}

		if (activity == null) {
			BCoreLog.d("transferRoles|activity为空直接返回");
			return;
		}
		JSONObject resultObject = new JSONObject();
		try {
			resultObject.put("code", -1);
			resultObject.put("msg", "transferRoles时参数为空");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (map == null) {
			BCoreLog.w("XSDKHandler:transferRoles|Map参数为空");
			moduleListener.onModule("xsdk", "transferRoles",
					resultObject.toString());
			return;
		} else {
			for (String key : map.keySet()) {
				BCoreLog.d("XSDKHandler:transferRoles|参数为key:" + key + ",value:"
						+ map.get(key));
			}
		}

		String gameId = StringUtil.toString(map.get("yz_game_id"));
		if (TextUtils.isEmpty(gameId)) {
			BCoreLog.w("XSDKHandler:transferRoles|gameId参数为空");
			moduleListener.onModule("xsdk", "transferRoles",
					resultObject.toString());
			return;
		}

		String opId = StringUtil.toString(map.get("opid"));
		if (TextUtils.isEmpty(opId)) {
			BCoreLog.w("XSDKHandler:transferRoles|opId参数为空");
			moduleListener.onModule("xsdk", "transferRoles",
					resultObject.toString());
			return;
		}

		String userId = StringUtil.toString(map.get("osdk_user_id"));
		if (TextUtils.isEmpty(userId)) {
			BCoreLog.w("XSDKHandler:transferRoles|userId参数为空");
			moduleListener.onModule("xsdk", "transferRoles",
					resultObject.toString());
			return;
		}

		// Declared final because the success callback reads it. It is required, unlike opgameid
		// and packageId.
		final String oldUserId = StringUtil.toString(map.get("old_osdk_user_id"));
		if (TextUtils.isEmpty(oldUserId)) {
			BCoreLog.w("XSDKHandler:transferRoles|oldUserId参数为空");
			moduleListener.onModule("xsdk", "transferRoles",
					resultObject.toString());
			return;
		}

		String opGameId = StringUtil.toString(map.get("opgameid"));

		if (opGameId == null) {
			BCoreLog.d("XSDKHandler:transferRoles|opGameId参数为空");
			opGameId = "";
		} else if ("0".equals(opGameId)) {
			opGameId = "";
		}

		String packageId = StringUtil.toString(map.get("packageId"));
		if (TextUtils.isEmpty(packageId)) {
			BCoreLog.w("XSDKHandler:transferRoles|packageId参数为空");
			packageId = "";
		}

		String backColumsString = StringUtil.toString(map.get("backColums"));
		JSONArray backColums = null;
		if (!TextUtils.isEmpty(backColumsString)) {
			try {
				backColums = new JSONArray(backColumsString);
			} catch (JSONException e) {
				BCoreLog.d("XSDKHandler:transferRoles|backColumsString无法转化为json");
			}
		}

		// The lookup uses osdk_user_id. The roles it finds are the ones created again under the
		// old id.
		GServerSDK.getInstance().queryGameRoles(activity, gameId, opId, opGameId, userId, packageId, backColums,
				new GSRolesCallBack() {

					@Override
					public void onFailure(int errorCode, String errorInfo) {
						// If the lookup fails, the failure is reported to StatsInternal under
						// xsdk_transferRoles and no role is created.
						OnModuleListener moduleListener = XSDKModule.getInstance()
								.getModuleListener();
						try {
							JSONObject resultObject = new JSONObject();
							resultObject.put("code", errorCode);
							resultObject.put("msg", "迁移角色失败：" + errorInfo);
							BCoreLog.d("transferRoles|迁移角色失败，msg为：" + errorInfo);
							StatsInternal.getInstance().report(
									"xsdk_transferRoles",
									"迁移角色失败",
									"code=" + errorCode + ",msg="
											+ errorInfo,
									PlatformData.getInstance().getStatsData());
							moduleListener.onModule("xsdk", "transferRoles",
									resultObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(List<GSGameRole> gsGameRoleList) {
						OnModuleListener moduleListener = XSDKModule.getInstance()
								.getModuleListener();
						try {
							JSONObject resultObject = new JSONObject();
							resultObject.put("code", 1);
							resultObject.put("msg", "迁移角色信息成功");

							// Each role object is changed in place to carry oldUserId and is
							// passed to createRole with its own create time; e.g. two roles for
							// user B with old id A give two createRole calls for A.
							for (int i = 0; i < gsGameRoleList.size(); i++) {
								GSGameRole gsGameRole = gsGameRoleList.get(i);

								gsGameRole.setUserId(oldUserId);
								GServerSDK.getInstance().createRole(activity, gsGameRole.getRoleCreateTime(), gsGameRole);
							}
							// The success result is sent once the createRole calls have been
							// issued. It carries only code and msg and does not report the outcome
							// of those calls.
							BCoreLog.d("transferRoles|迁移角色返回的结果为："
									+ resultObject.toString());
							moduleListener.onModule("xsdk", "transferRoles",
									resultObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 设置查询接口两次查询之间的时间间隔，单位秒
	 */
	public void setUpdateInterval(Map<String, Object> map) {
		// Sends nothing to any listener. A null map, a missing seconds value or a non-numeric one
		// only logs; e.g. seconds "30" calls setUpdateInterval(30).
		if (map == null) {
			BCoreLog.w("XSDKHandler:setUpdateInterval|Map参数为空");
			return;
		}
		String seconds = StringUtil.toString(map.get("seconds"));
		if (TextUtils.isEmpty(seconds)) {
			BCoreLog.w("XSDKHandler:setUpdateInterval|seconds参数为空");
			return;
		}

		try {
			GServerSDK.getInstance().setUpdateInterval(Integer.parseInt(seconds));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the role shared by the reporting methods and returns null on any invalid input,
	 * logging the caller's method name so the log shows which request failed. Checks run in a
	 * fixed order and the first failure wins: yz_game_id, opid, osdk_user_id, server_id, role_id
	 * and role_name must be non-empty, then vip_grade and level must parse as int.
	 */
	private GSGameRole getGSGameRole(String methodName,
			Map<String, Object> map) {
		if (map == null) {
			BCoreLog.w("XSDKHandler:" + methodName + "|Map参数为空");
			return null;
		} else {
			for (String key : map.keySet()) {
				BCoreLog.d("XSDKHandler:" + methodName + "|key为：" + key + ",value为："
						+ map.get(key));
			}
		}
		String extend = StringUtil.toString(map.get("extend"));
		String gameId = StringUtil.toString(map.get("yz_game_id"));
		String level = StringUtil.toString(map.get("level"));
		String opId = StringUtil.toString(map.get("opid"));
		String roleId = StringUtil.toString(map.get("role_id"));
		String roleName = StringUtil.toString(map.get("role_name"));
		String serverId = StringUtil.toString(map.get("server_id"));
		String userId = StringUtil.toString(map.get("osdk_user_id"));
		String vipGrade = StringUtil.toString(map.get("vip_grade"));

		if (TextUtils.isEmpty(gameId)) {
			BCoreLog.w("XSDKHandler：" + methodName + "|gameId为空");
			return null;
		}
		if (TextUtils.isEmpty(opId)) {
			BCoreLog.w("XSDKHandler：" + methodName + "|opId为空");
			return null;
		}
		if (TextUtils.isEmpty(userId)) {
			BCoreLog.w("XSDKHandler：" + methodName + "|userId为空");
			return null;
		}
		if (TextUtils.isEmpty(serverId)) {
			BCoreLog.w("XSDKHandler：" + methodName + "|serverId为空");
			return null;
		}
		if (TextUtils.isEmpty(roleId)) {
			BCoreLog.w("XSDKHandler：" + methodName + "|roleId为空");
			return null;
		}
		if (TextUtils.isEmpty(roleName)) {
			BCoreLog.w("XSDKHandler：" + methodName + "|roleName为空");
			return null;
		}

		GSGameRole gameRole = new GSGameRole();
		gameRole.setGameId(gameId);
		gameRole.setOpId(opId);
		gameRole.setRoleId(roleId);
		gameRole.setServerId(serverId);
		gameRole.setUserId(userId);
		gameRole.setRoleName(roleName);

		// extend is optional and is set only when non-empty; otherwise the role keeps its own
		// default.
		if (!TextUtils.isEmpty(extend)) {
			gameRole.setExtend(extend);
		}

		// vip_grade and level are required even though they are not in the emptiness checks above,
		// because a missing value fails parseInt. E.g. vip_grade "3" with level "x" sets the text
		// fields and vip 3, then returns null with the level warning.
		try {
			gameRole.setRoleVip(Integer.parseInt(vipGrade));
		} catch (NumberFormatException e) {
			BCoreLog.w("XSDKHandler：" + methodName
					+ "|vipGrade无法转化为int，vipGrade的值为：" + vipGrade);
			return null;
		}

		try {
			gameRole.setRoleLevel(Integer.parseInt(level));
		} catch (NumberFormatException e) {
			BCoreLog.w("XSDKHandler：" + methodName
					+ "|grade无法转化为int，grade的值为：" + level);
			return null;
		}

		return gameRole;
	}

	private final String ServersCache = "ServersCachePreference";

	private final String DataKey = "DataCache";

	private final String TimeKey = "CacheTime";
}
