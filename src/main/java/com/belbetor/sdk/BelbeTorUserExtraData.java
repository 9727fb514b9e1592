/*
 * Holds the role data that the game passes to BelbeTorPlatform.submitExtraData. That method hands
 * it to the user plug-in and, with analytics on and a user signed in, copies the server, role and
 * dataType fields into a BelbeTorUserLog.
 */
package com.belbetor.sdk;

/**
 * Role data that the game submits: 1 select server, 2 create role, 3 enter game, 4 level up, 5
 * exit.
 */
public class BelbeTorUserExtraData {
	/**
	 * Copied unchanged into the log's opType.
	 */
	private int dataType;
	private long roleCreateTime;
	private String roleID;
	private String roleName;
	/**
	 * Text here, though BelbeTorPayParams keeps the role level as an int.
	 */
	private String roleLevel;
	private String serverID;
	private String serverName;
	/**
	 * Neither power nor roleCreateTime is copied into the analytics log; they reach only the user
	 * plug-in.
	 */
	private long power;

	public int getDataType() { return dataType; }
	public void setDataType(int dataType) { this.dataType = dataType; }
	public long getRoleCreateTime() { return roleCreateTime; }
	public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
	public String getRoleID() { return roleID; }
	public void setRoleID(String roleID) { this.roleID = roleID; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public String getServerID() { return serverID; }
	public void setServerID(String serverID) { this.serverID = serverID; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public long getPower() { return power; }
	public void setPower(long power) { this.power = power; }
}
