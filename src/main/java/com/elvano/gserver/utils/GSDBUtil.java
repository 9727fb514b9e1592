/*
 * Stores game role records and cached server query results in a local SQLite database, through one
 * DbUtils handle that the lazily created singleton opens under the application context. A role is
 * identified by its game, user, server, role and op ids. Most single-role methods first look up
 * the stored row by those five columns, then change its fields and write it back through
 * saveGSDBRole. Writes made from the main looper are handed to CustomExecutor, so a read straight
 * after such a call may not see the change yet. Failures are printed and swallowed, and queries
 * then return null.
 */
package com.elvano.gserver.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;
import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSDBServerResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GSDBUtil {
	/**
	 * Every method uses this handle; it is set on the first getInstance call and never replaced,
	 * so a context passed on later calls is ignored.
	 */
	private DbUtils mDbUtils;
	private static GSDBUtil instance;

	private GSDBUtil() {
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance and open the database
	 * once; it must run before any other method, since they all dereference mDbUtils.
	 */
	public synchronized static GSDBUtil getInstance(Context context) {
		if (instance == null) {
			instance = new GSDBUtil();
		}
		if (instance.mDbUtils == null) {
			// The application context keeps the static singleton from holding on to an Activity.
			instance.mDbUtils = DbUtils.create(context.getApplicationContext(),
					"gsdkv2_d");
		}
		return instance;
	}

	/**
	 * Compares all five key ids with equals on dbRole's values, so dbRole must have non-null ids.
	 */
	private boolean sameRole(GSDBRole dbRole, GSDBRole oldRole) {
		return dbRole.getGameId().equals(oldRole.getGameId())
				&& dbRole.getOpId().equals(oldRole.getOpId())
				&& dbRole.getUserId().equals(oldRole.getUserId())
				&& dbRole.getServerId().equals(oldRole.getServerId())
				&& dbRole.getRoleId().equals(oldRole.getRoleId());
	}

	// Database writes are moved off the main thread.
	private void saveGSDBRole(final GSDBRole gsdbRole) {
		try {
			// Looper.myLooper() returns null on threads that have no looper, so those threads save
			// synchronously.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				CustomExecutor.getInstance().execute(new Runnable() {

					@Override
					public void run() {
						try {
							mDbUtils.saveOrUpdate(gsdbRole);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				mDbUtils.saveOrUpdate(gsdbRole);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes this account's stored roles that do not appear in oldList, unless they are flagged
	 * as created. Example: the database holds roles A, B and C, oldList holds only A, and C is
	 * created, so only B is deleted.
	 */
	public void clearRoles(String gameId, String opId, String userId,
			boolean isInner, List<GSDBRole> oldList) {
		List<GSDBRole> dbList = queryAllData(gameId, opId, userId, isInner);
		if (dbList != null && dbList.size() > 0) {
			if (oldList == null) {
				// A null oldList is treated as empty, so every stored role that is not created
				// gets deleted.
				oldList = new ArrayList<GSDBRole>();
			}
			final int size = dbList.size();
			final int oSize = oldList.size();
			for (int i = 0; i < size; i++) {
				GSDBRole dbRole = dbList.get(i);
				boolean hadSaved = false;
				for (int j = 0; j < oSize; j++) {
					GSDBRole oldRole = oldList.get(j);
					if (sameRole(dbRole, oldRole)) {
						hadSaved = true;
						break;
					}
				}
				// The created flag protects a role from deletion; saveUpdated clears it, and after
				// that the role can be removed here.
				if (!hadSaved && !dbRole.isCreated()) {
					Log.e("result", "delete:" + dbRole.getServerId() + ","
							+ dbRole.getRoleId());
					deleteRole(dbRole);
				}
			}
		}
	}

	public void deleteRole(GSDBRole gsdbRole) {
		// A role with any empty key id is ignored, so a partial key never matches or deletes
		// another row.
		if (TextUtils.isEmpty(gsdbRole.getGameId())
				|| TextUtils.isEmpty(gsdbRole.getUserId())
				|| TextUtils.isEmpty(gsdbRole.getServerId())
				|| TextUtils.isEmpty(gsdbRole.getRoleId())
				|| TextUtils.isEmpty(gsdbRole.getOpId())) {
			return;
		}
		WhereBuilder wb = WhereBuilder.b();
		wb.and("g_id", "=", gsdbRole.getGameId());
		wb.and("u_id", "=", gsdbRole.getUserId());
		wb.and("s_id", "=", gsdbRole.getServerId());
		wb.and("r_id", "=", gsdbRole.getRoleId());
		wb.and("o_id", "=", gsdbRole.getOpId());
		GSDBRole result = null;
		try {
			// findFirst fetches a single row, so if duplicate keys exist, only one of them is
			// deleted per call.
			result = mDbUtils.findFirst(Selector.from(GSDBRole.class).where(wb));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null) {
			try {
				mDbUtils.delete(result);
			} catch (DbException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void deleteServerResult(GSDBServerResult result) {
		try {
			mDbUtils.delete(result);
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When isInner is true the op-id filter is dropped, so roles under every op for this game and
	 * user are returned, sorted by the l_t column.
	 */
	public List<GSDBRole> queryAllData(String gameId, String opId,
			String userId, boolean isInner) {
		try {
			WhereBuilder wb = WhereBuilder.b();
			wb.and("g_id", "=", gameId);
			wb.and("u_id", "=", userId);
			if (!isInner) {
				wb.and("o_id", "=", opId);
			}
			return mDbUtils.findAll(Selector.from(GSDBRole.class).where(wb)
					.orderBy("l_t", true));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<GSDBRole> queryLegalData(String gameId, String opId,
			String userId, boolean isInner) {
		try {
			WhereBuilder wb = WhereBuilder.b();
			wb.and("g_id", "=", gameId);
			wb.and("u_id", "=", userId);
			// Only rows marked legal are kept; saveOrUpdate and updateLegal set that flag.
			wb.and("is_legal", "=", true);
			if (!isInner) {
				wb.and("o_id", "=", opId);
			}
			return mDbUtils.findAll(Selector.from(GSDBRole.class).where(wb)
					.orderBy("l_t", true));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Looks up the cached result whose query_md5 column equals md5; it returns null when nothing
	 * matches or the query fails.
	 */
	public GSDBServerResult queryServerResult(String md5) {
		try {
			WhereBuilder wb = WhereBuilder.b();
			wb.and("query_md5", "=", md5);
			return mDbUtils.findFirst(Selector.from(GSDBServerResult.class)
					.where(wb));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the roles of this game and op whose up column is false, that is, the flag
	 * saveUpdated writes; no user filter is applied.
	 */
	public List<GSDBRole> queryUpdateData(String gameId, String opId) {
		try {
			WhereBuilder wb = WhereBuilder.b();
			wb.and("g_id", "=", gameId);
			wb.and("o_id", "=", opId);
			wb.and("up", "=", false);

			return mDbUtils.findAll(Selector.from(GSDBRole.class).where(wb));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void saveLoginTime(String gameId, String opId, String userId,
			String serverId, String roleId, long loginTime) {
		// With any key part empty, nothing is looked up or written.
		if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(opId)
				|| TextUtils.isEmpty(userId) || TextUtils.isEmpty(serverId)
				|| TextUtils.isEmpty(roleId)) {
			return;
		}
		WhereBuilder wb = WhereBuilder.b();
		wb.and("g_id", "=", gameId);
		wb.and("u_id", "=", userId);
		wb.and("s_id", "=", serverId);
		wb.and("r_id", "=", roleId);
		wb.and("o_id", "=", opId);

		GSDBRole result = null;
		try {
			result = mDbUtils.findFirst(Selector.from(GSDBRole.class).where(wb));
			if (result != null) {
				// Only an existing row is updated; when no row matches, no new role is created.
				result.setLoginTime(loginTime);
				saveGSDBRole(result);
			}
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts the role when no stored row has its five ids; otherwise merges it into the stored
	 * row by the rules below and saves that row.
	 */
	public void saveOrUpdate(GSDBRole gsdbRole, boolean isLegal) {
		if (TextUtils.isEmpty(gsdbRole.getGameId())
				|| TextUtils.isEmpty(gsdbRole.getUserId())
				|| TextUtils.isEmpty(gsdbRole.getServerId())
				|| TextUtils.isEmpty(gsdbRole.getRoleId())
				|| TextUtils.isEmpty(gsdbRole.getOpId())) {
			return;
		}
		WhereBuilder wb = WhereBuilder.b();
		wb.and("g_id", "=", gsdbRole.getGameId());
		wb.and("u_id", "=", gsdbRole.getUserId());
		wb.and("s_id", "=", gsdbRole.getServerId());
		wb.and("r_id", "=", gsdbRole.getRoleId());
		wb.and("o_id", "=", gsdbRole.getOpId());

		GSDBRole result = null;
		try {
			result = mDbUtils.findFirst(Selector.from(GSDBRole.class).where(wb));
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result == null) {
			// Only a newly inserted row takes isLegal unconditionally.
			gsdbRole.setLegal(isLegal);
			saveGSDBRole(gsdbRole);
		} else {
			// Legal status can only be raised: a stored legal row stays legal even when isLegal is
			// false.
			if (!result.isLegal()) {
				result.setLegal(isLegal);
			}
			// Level and VIP only ever increase through this merge.
			if (gsdbRole.getRoleLevel() > result.getRoleLevel()) {
				result.setRoleLevel(gsdbRole.getRoleLevel());
			}

			if (gsdbRole.getRoleVip() > result.getRoleVip()) {
				result.setRoleVip(gsdbRole.getRoleVip());
			}

			// This runs after the raises above, so it renames only when the incoming level and VIP
			// both reach the stored maxima. Example: stored level 10 and VIP 2, incoming level 12
			// and VIP 1, gives level 12, but 1 is less than 2, so the name is kept.
			if (!TextUtils.isEmpty(gsdbRole.getRoleName())
					&& (gsdbRole.getRoleLevel() >= result.getRoleLevel())
					&& (gsdbRole.getRoleVip() >= result.getRoleVip())) {
				result.setRoleName(gsdbRole.getRoleName());
			}
			if (!TextUtils.isEmpty(gsdbRole.getRoleName())
					&& ((gsdbRole.getRoleLevel() > result.getRoleLevel()) || (gsdbRole
							.getRoleVip() > result.getRoleVip()))) {
				result.setRoleName(gsdbRole.getRoleName());
			}

			// Modify and login times only move forward; an older incoming value is ignored.
			if (gsdbRole.getModifyTime() - result.getModifyTime() > 0) {
				result.setModifyTime(gsdbRole.getModifyTime());
			}
			if (gsdbRole.getLoginTime() - result.getLoginTime() > 0) {
				result.setLoginTime(gsdbRole.getLoginTime());
			}
			// Extend is replaced by any non-empty incoming value, whatever its age.
			if (!TextUtils.isEmpty(gsdbRole.getExtend())) {
				result.setExtend(gsdbRole.getExtend());
			}
			saveGSDBRole(result);
		}
	}

	/**
	 * Each entry is merged with isLegal false, so rows added this way start as not legal, and
	 * existing legal rows keep their status.
	 */
	public void saveOrUpdate(List<GSDBRole> gsdbRoleList) {
		if (gsdbRoleList != null && gsdbRoleList.size() > 0) {
			for (int i = 0; i < gsdbRoleList.size(); i++) {
				GSDBRole gsdbRole = gsdbRoleList.get(i);
				saveOrUpdate(gsdbRole, false);
			}
		}
	}

	public void saveOrUpdateServerResult(final GSDBServerResult data,
			Context context) {
		try {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				CustomExecutor.getInstance().execute(new Runnable() {

					@Override
					public void run() {
						try {
							mDbUtils.saveOrUpdate(data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				mDbUtils.saveOrUpdate(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Also clears created, so a later clearRoles call may delete this role if it is missing from
	 * the server list.
	 */
	public void saveUpdated(GSDBRole gsdbRole, boolean isUpdated) {
		if (TextUtils.isEmpty(gsdbRole.getGameId())
				|| TextUtils.isEmpty(gsdbRole.getUserId())
				|| TextUtils.isEmpty(gsdbRole.getServerId())
				|| TextUtils.isEmpty(gsdbRole.getRoleId())
				|| TextUtils.isEmpty(gsdbRole.getOpId())) {
			return;
		}
		WhereBuilder wb = WhereBuilder.b();
		wb.and("g_id", "=", gsdbRole.getGameId());
		wb.and("u_id", "=", gsdbRole.getUserId());
		wb.and("s_id", "=", gsdbRole.getServerId());
		wb.and("r_id", "=", gsdbRole.getRoleId());
		wb.and("o_id", "=", gsdbRole.getOpId());

		GSDBRole result = null;
		try {
			result = mDbUtils.findFirst(Selector.from(GSDBRole.class).where(wb));
			if (result != null) {
				result.setUpdated(isUpdated);
				result.setCreated(false);
				saveGSDBRole(result);
			}
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies saveUpdated to each role in turn; entries with an empty key id are skipped by it.
	 */
	public void saveUpdated(List<GSDBRole> gsdbRoleList, boolean isUpdated) {
		if (gsdbRoleList != null && gsdbRoleList.size() > 0) {
			int size = gsdbRoleList.size();
			for (int i = 0; i < size; i++) {
				final GSDBRole gsdbRole = gsdbRoleList.get(i);
				saveUpdated(gsdbRole, isUpdated);
			}
		}
	}

	/**
	 * Marks every stored role of this account on the server named in info as legal and attaches
	 * info to it. info must be JSON with a server_id string; if parsing fails, serverId stays
	 * empty and the method returns null.
	 */
	public List<GSDBRole> updateLegal(String gameId, String opID,
			String userId, String info) {
		String serverId = "";
		try {
			JSONObject json = new JSONObject(info);
			serverId = json.getString("server_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(gameId)) {
			return null;
		}
		if (TextUtils.isEmpty(opID)) {
			return null;
		}
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		if (TextUtils.isEmpty(serverId)) {
			return null;
		}
		WhereBuilder wb = WhereBuilder.b();
		wb.and("g_id", "=", gameId);
		wb.and("u_id", "=", userId);
		wb.and("s_id", "=", serverId);
		wb.and("o_id", "=", opID);
		List<GSDBRole> roles = null;
		try {
			roles = mDbUtils.findAll(Selector.from(GSDBRole.class).where(wb));
			// The roles are changed in memory before saving, so the list returned below already
			// shows the new values even while the executor's write is still pending.
			if (roles != null && !roles.isEmpty()) {
				for (GSDBRole role : roles) {
					role.setLegal(true);
					role.setServerInfo(info);
				}
				final List<GSDBRole> rolesFinal = roles;
				if (Looper.myLooper() == Looper.getMainLooper()) {
					CustomExecutor.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							try {
								mDbUtils.saveOrUpdateAll(rolesFinal);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					mDbUtils.saveOrUpdateAll(roles);
				}
				return roles;
			}
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when a key part is missing, nothing matches, or the query fails.
		return null;

	}

}
