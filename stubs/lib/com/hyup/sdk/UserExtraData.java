/*
 * Stand-in for the channel SDK com.hyup.sdk (a sign-in and billing service, not had here): only
 * the members that the channel plug-in (Sxld*) calls.
 */
package com.hyup.sdk;

/** Role data as the channel takes it. */
public class UserExtraData {
	private int dataType;
	private int moneyNum;
	private long roleCreateTime;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private long roleLevelUpTime;
	private String serverID;
	private String serverName;
	private long power;
	private String partyID;
	private String partyName;

	public void setDataType(int dataType) { this.dataType = dataType; }
	public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
	public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
	public void setRoleID(String roleID) { this.roleID = roleID; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public void setRoleLevelUpTime(long roleLevelUpTime) { this.roleLevelUpTime = roleLevelUpTime; }
	public void setServerID(String serverID) { this.serverID = serverID; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setPower(long power) { this.power = power; }
	public void setPartyID(String partyID) { this.partyID = partyID; }
	public void setPartyName(String partyName) { this.partyName = partyName; }

	public int getDataType() { return dataType; }
	public String getRoleID() { return roleID; }
}
