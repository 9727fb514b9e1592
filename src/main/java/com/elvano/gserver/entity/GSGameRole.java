/*
 * Carries one role between the game, the local store and the role service. GSConvert copies it to
 * and from a stored role row. GSHttpsUtil reads its game, op, user, server and role ids to name
 * the role in delete and login requests. Its fields are plain values with no checks.
 */
package com.elvano.gserver.entity;

/**
 * A role as the game gives it, and as role queries answer it.
 */
public class GSGameRole {
	/**
	 * With opId, userId, serverId and roleId, this goes out as the request parameters that
	 * identify the role to the service.
	 */
	private String gameId;
	private String opId;
	private String userId;
	private String serverId;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private int roleVip;
	/**
	 * Create time as the game reports it. GSConvert treats 0 or less as unset and puts the call's
	 * time in its place.
	 */
	private long roleCreateTime;
	/**
	 * Last login time, copied unchanged to and from the stored row.
	 */
	private long loginTime;
	private String extend;
	/**
	 * Only data2GameRole fills it, from a stored row; gameRole2Data does not read it.
	 */
	private String serverInfo;

	public String getGameId() { return gameId; }
	public void setGameId(String gameId) { this.gameId = gameId; }
	public String getOpId() { return opId; }
	public void setOpId(String opId) { this.opId = opId; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public int getRoleLevel() { return roleLevel; }
	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
	public int getRoleVip() { return roleVip; }
	public void setRoleVip(int roleVip) { this.roleVip = roleVip; }
	public long getRoleCreateTime() { return roleCreateTime; }
	public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
	public long getLoginTime() { return loginTime; }
	public void setLoginTime(long loginTime) { this.loginTime = loginTime; }
	public String getExtend() { return extend; }
	public void setExtend(String extend) { this.extend = extend; }
	public String getServerInfo() { return serverInfo; }
	public void setServerInfo(String serverInfo) { this.serverInfo = serverInfo; }
}
