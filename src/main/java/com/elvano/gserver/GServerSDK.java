/*
 * Gives a facade for role reporting and for role and server queries. init stores the application
 * context and sets up the HTTPS helper, and each later call picks a context and posts the work to
 * CustomExecutor. Every posted call passes a fixed no-mix flag, so roles stay per operator. Role
 * queries also pass a throttle key made from their ids, and server queries always ask for all
 * server types. Results come back through the callbacks given.
 */
package com.elvano.gserver;

import android.app.Activity;
import android.content.Context;

import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.utils.CustomExecutor;
import com.elvano.gserver.utils.GSHttpsUtil;

import org.json.JSONArray;

/**
 * The role and server-list client's facade. Each call is handed to GSController on the client's
 * background thread, so that its database reads see the writes made before them.
 */
public class GServerSDK {

	private static final GServerSDK INSTANCE = new GServerSDK();

	/** Roles are kept per operator: queries do not mix the operators' roles. */
	private static final boolean IS_MIX = false;

	/** Server lists of both static and dynamic servers. */
	private static final String SERVER_TYPE_ALL = "0";

	/**
	 * The application context kept by init; calls made without an activity use it, so it is null
	 * before init.
	 */
	private Context mContext;

	public static GServerSDK getInstance() {
		return INSTANCE;
	}

	public void init(String gameId, String gameSecret, String urlType, Context context) {
		mContext = context.getApplicationContext();
		// Only the secret and the URL type reach the HTTPS helper here.
		GSHttpsUtil.getInstance().init(gameSecret, urlType);
	}

	private Context context(Activity activity) {
		// The activity's application context is preferred, so no activity is held by the queued
		// work.
		return activity != null ? activity.getApplicationContext() : mContext;
	}

	private static String columns(JSONArray backColumns) {
		// A null column list stays null; otherwise it is sent as JSON text, so ["name","level"]
		// becomes the string ["name","level"].
		return backColumns == null ? null : backColumns.toString();
	}

	/** The throttle key of a role query, shared by queryGameRoles and queryLastLogin. */
	private static String taktKey(String gameId, String opId, String opGameId, String userId) {
		// The four ids are joined with underscores, so g1, o2, og and u9 give "g1_o2_og_u9".
		return gameId + "_" + opId + "_" + opGameId + "_" + userId;
	}

	public void enterGame(Activity activity, final GSGameRole role) {
		final Context context = context(activity);
		CustomExecutor.getInstance().execute(() -> GSController.getInstance().enterGame(context, role, IS_MIX));
	}

	public void updateRole(Activity activity, final GSGameRole role) {
		final Context context = context(activity);
		CustomExecutor.getInstance().execute(() -> GSController.getInstance().updateRole(context, role, IS_MIX));
	}

	public void createRole(Activity activity, final Long createTime, final GSGameRole role) {
		final Context context = context(activity);
		CustomExecutor.getInstance()
				.execute(() -> GSController.getInstance().createRole(context, role, createTime, IS_MIX));
	}

	public void deleteRole(Activity activity, final GSGameRole role, final GSDeleteCallBack callBack) {
		final Context context = context(activity);
		CustomExecutor.getInstance()
				.execute(() -> GSController.getInstance().deleteRole(context, role, IS_MIX, callBack));
	}

	public void deleteRoleNew(Activity activity, final GSGameRole role, final GSDeleteCallBack callBack) {
		final Context context = context(activity);
		CustomExecutor.getInstance()
				.execute(() -> GSController.getInstance().deleteRoleNew(context, role, IS_MIX, callBack));
	}

	public void queryGameRoles(Activity activity, final String gameId, final String opId, final String opGameId,
			final String userId, final String packageId, final JSONArray backColumns, final GSRolesCallBack callback) {
		final Context context = context(activity);
		// GSController takes userId before opGameId, which is the reverse of this method's
		// parameter order.
		CustomExecutor.getInstance().execute(() -> GSController.getInstance().queryGameRoles(context, gameId, opId,
				userId, opGameId, IS_MIX, taktKey(gameId, opId, opGameId, userId), packageId, columns(backColumns),
				callback));
	}

	public void queryLastLogin(Activity activity, final String gameId, final String opId, final String opGameId,
			final String userId, final String packageId, final JSONArray backColumns, final GSRolesCallBack callback) {
		final Context context = context(activity);
		CustomExecutor.getInstance().execute(() -> GSController.getInstance().queryLastLogin(context, gameId, opId,
				userId, opGameId, IS_MIX, taktKey(gameId, opId, opGameId, userId), packageId, columns(backColumns),
				callback));
	}

	public void queryGameServers(Activity activity, final String gameId, final String opId, final String opGameId,
			final int pageSize, final int pageNo, String packageId, final GServerCallBack callBack,
			final JSONArray backColumns) {
		final Context context = context(activity);
		// The server type is always "0", meaning static and dynamic servers together.
		CustomExecutor.getInstance().execute(() -> GSController.getInstance().queryGameServers(context, gameId, opId,
				opGameId, pageSize, pageNo, SERVER_TYPE_ALL, callBack, columns(backColumns)));
	}

	public void queryRecoServers(Activity activity, final String gameId, final String opId, final String opGameId,
			final int pageSize, final int pageNo, final String isCache, String packageId,
			final GServerCallBack callBack, final JSONArray backColumns) {
		final Context context = context(activity);
		// isCache is passed through unchanged.
		CustomExecutor.getInstance().execute(() -> GSController.getInstance().queryRecoServers(context, gameId, opId,
				opGameId, pageSize, pageNo, isCache, SERVER_TYPE_ALL, callBack, columns(backColumns)));
	}

	public void setUpdateInterval(int seconds) {
		// Runs at once on the calling thread, not through the executor, so it may take effect
		// before calls already queued.
		GSController.getInstance().setUpdateInterval(seconds);
	}
}
