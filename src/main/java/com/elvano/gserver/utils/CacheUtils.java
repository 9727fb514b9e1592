/*
 * Caches pages of the server list in the database. isCallBackData answers a request from a stored
 * page, saveGSRespServerResult stores a successful reply, and deleteCache drops one. All three
 * rebuild the same key from the query's arguments, so a page is found only when every argument,
 * pageNo and backJson included, matches the call that stored it.
 */
package com.elvano.gserver.utils;

import android.content.Context;

import com.elvano.gserver.GServerCallBack;
import com.elvano.gserver.entity.GSDBServerResult;
import com.elvano.gserver.entity.GSRespServerResult;
import com.elvano.uapm.utils.MD5Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The server-list cache, one entry a query, keyed by the MD5 of the query.
 */
public class CacheUtils {

	/** How long a cached page counts as fresh. */
	static final long FRESH_MILLIS = 60 * 1000;

	/**
	 * Joins the arguments with '|' and hashes the text. For example, gameId g, opId o, opGameId x,
	 * pageSize 20, pageNo 1 and backJson c hash the text g|o|x|20|1|c.
	 */
	private static String queryMd5(String gameId, String opId, String opGameId, int pageSize, int pageNo,
			String backJson) {
		return MD5Utils.md5Hex(gameId + "|" + opId + "|" + opGameId + "|" + pageSize + "|" + pageNo + "|" + backJson);
	}

	/**
	 * Answers the callback from the cache when it holds the query's page, fresh or, with anyAge,
	 * of any age; returns whether it did.
	 */
	public static boolean isCallBackData(Context context, String gameId, String opId, String opGameId,
			int pageSize, int pageNo, String backJson, GServerCallBack callback, boolean anyAge) {
		GSDBServerResult cached = GSDBUtil.getInstance(context)
				.queryServerResult(queryMd5(gameId, opId, opGameId, pageSize, pageNo, backJson));
		// A page is stale when it is older than 60 s. A page saved at 1,000,000 ms is still used
		// at 1,060,000 but not at 1,060,001. anyAge skips the age check, so only a missing row
		// counts as a miss.
		if (cached == null || (!anyAge && System.currentTimeMillis() - cached.getSaveTime() > FRESH_MILLIS)) {
			return false;
		}
		List<String> list = new ArrayList<String>();
		try {
			// Stored text that does not parse as a JSON array makes the lookup a miss, so the
			// callback is not called and the caller can fetch instead.
			JSONArray array = new JSONArray(cached.getList());
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			return false;
		}
		// The callback runs on the caller's thread, before this method returns true.
		callback.onSuccess(cached.getTotalCount(), list);
		return true;
	}

	public static void saveGSRespServerResult(Context context, String gameId, String opId, String opGameId,
			int pageSize, int pageNo, String backJson, GSRespServerResult resp) {
		String md5 = queryMd5(gameId, opId, opGameId, pageSize, pageNo, backJson);
		// Reusing the existing row keeps one row per query instead of adding a second one.
		GSDBServerResult data = GSDBUtil.getInstance(context).queryServerResult(md5);
		if (data == null) {
			data = new GSDBServerResult();
			data.setQueryMd5(md5);
		}
		// resp and its data must be non-null. The list is stored as JSON array text so that
		// isCallBackData can read it back string by string.
		data.setTotalCount(resp.getData().getTotalCount());
		data.setList(new JSONArray(resp.getData().getList()).toString());
		data.setSaveTime(System.currentTimeMillis());
		GSDBUtil.getInstance(context).saveOrUpdateServerResult(data, context);
	}

	public static void deleteCache(Context context, String gameId, String opId, String opGameId, int pageSize,
			int pageNo, String backJson) {
		// Does nothing when the query has no cached row.
		GSDBServerResult data = GSDBUtil.getInstance(context)
				.queryServerResult(queryMd5(gameId, opId, opGameId, pageSize, pageNo, backJson));
		if (data != null) {
			GSDBUtil.getInstance(context).deleteServerResult(data);
		}
	}
}
