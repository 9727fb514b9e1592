/*
 * Holds one role report. BelbeTorPlatform.submitExtraData fills it from the token, the settings
 * and the game's extra data, then passes it to BelbeTorManager.submitUserInfo together with the
 * analytics URL and the app key.
 */
package com.belbetor.sdk.analytics;

/**
 * One role report: who did what (opType, the submitted data type) with which role.
 */
public class BelbeTorUserLog {
	/**
	 * Taken from the token's "userID" key, not from the channel user id.
	 */
	private String userID;
	/**
	 * app_id and channel come from the settings; each is 0 when its key is missing.
	 */
	private int appID;
	private int channelID;
	private String serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	private String roleLevel;
	/**
	 * Set from BelbeTorGUtils.getDeviceID, which gives "" when there is no Android ID.
	 */
	private String deviceID;
	/**
	 * The extra data's type, 1 to 5.
	 */
	private int opType;

	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public int getAppID() { return appID; }
	public void setAppID(int appID) { this.appID = appID; }
	public int getChannelID() { return channelID; }
	public void setChannelID(int channelID) { this.channelID = channelID; }
	public String getServerID() { return serverID; }
	public void setServerID(String serverID) { this.serverID = serverID; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getRoleID() { return roleID; }
	public void setRoleID(String roleID) { this.roleID = roleID; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public String getDeviceID() { return deviceID; }
	public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
	public int getOpType() { return opType; }
	public void setOpType(int opType) { this.opType = opType; }
}
