/*
 * Copies role fields between three forms: the game's GSGameRole, the stored GSDBRole row and the
 * service's GSResqRole. Rows built from the game get a modify time and, when it is missing, a
 * create time from the caller's time. Rows built from the service keep the service's own times.
 * Both builders stamp the device id and the caller's updated flag onto the row.
 */
package com.elvano.gserver.utils;

import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSResqRole;

/**
 * Turns roles between the game's form, the stored row and the service's form.
 */
public class GSConvert {

	/**
	 * The row of a role that the game gives; time is its modify time, and its create time where
	 * the role has none. isUpdated false leaves it pending upload.
	 */
	public static GSDBRole gameRole2Data(GSGameRole role, long time, String deviceId, boolean isMix,
			boolean isUpdated) {
		GSDBRole data = new GSDBRole();
		data.setGameId(role.getGameId());
		data.setOpId(role.getOpId());
		data.setUserId(role.getUserId());
		data.setServerId(role.getServerId());
		data.setRoleId(role.getRoleId());
		data.setRoleName(role.getRoleName());
		data.setRoleLevel(role.getRoleLevel());
		data.setRoleVip(role.getRoleVip());
		data.setExtend(role.getExtend());
		data.setLoginTime(role.getLoginTime());
		// A create time of 0 or less counts as unset. With time 1700 and no create time, both the
		// create and the modify time become 1700.
		data.setCreateTime(role.getRoleCreateTime() > 0 ? role.getRoleCreateTime() : time);
		data.setModifyTime(time);
		data.setDeviceId(deviceId);
		data.setUpdated(isUpdated);
		return data;
	}

	/**
	 * Builds a row from a service reply. The game, op and user ids come from the arguments,
	 * because the reply object carries only server and role fields. Missing reply fields arrive as
	 * empty strings or 0.
	 */
	public static GSDBRole reqRole2Data(String gameId, String opId, String userId, String deviceId, boolean isMix,
			GSResqRole resq, boolean isUpdated) {
		GSDBRole data = new GSDBRole();
		data.setGameId(gameId);
		data.setOpId(opId);
		data.setUserId(userId);
		data.setServerId(resq.getServerId());
		data.setRoleId(resq.getRoleId());
		data.setRoleName(resq.getRoleName());
		data.setRoleLevel(resq.getRoleLevel());
		data.setRoleVip(resq.getRoleVip());
		data.setExtend(resq.getExtend());
		data.setLoginTime(resq.getLoginTime());
		// Times are taken as the service sent them, without the fallback that gameRole2Data
		// applies.
		data.setCreateTime(resq.getCreateTime());
		data.setModifyTime(resq.getModifyTime());
		data.setDeviceId(deviceId);
		data.setUpdated(isUpdated);
		return data;
	}

	public static GSGameRole data2GameRole(GSDBRole data) {
		GSGameRole role = new GSGameRole();
		role.setGameId(data.getGameId());
		role.setOpId(data.getOpId());
		role.setUserId(data.getUserId());
		role.setServerId(data.getServerId());
		role.setRoleId(data.getRoleId());
		role.setRoleName(data.getRoleName());
		role.setRoleLevel(data.getRoleLevel());
		role.setRoleVip(data.getRoleVip());
		role.setExtend(data.getExtend());
		role.setLoginTime(data.getLoginTime());
		role.setRoleCreateTime(data.getCreateTime());
		// Only this direction fills serverInfo. The modify time, device id and updated flag are
		// not carried back to the game's form.
		role.setServerInfo(data.getServerInfo());
		return role;
	}
}
