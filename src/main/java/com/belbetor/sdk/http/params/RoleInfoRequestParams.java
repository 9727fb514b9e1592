/*
 * Named setters that store role fields under fixed form keys in the inherited ordered map, which
 * HttpEngine.submitUserRoleInfo posts.
 */
package com.belbetor.sdk.http.params;

/**
 * The role report's fields.
 */
public class RoleInfoRequestParams extends RequestParams {
	public void setUserID(String value) { put("userID", value); }
	public void setAppID(String value) { put("appID", value); }
	public void setChannelID(String value) { put("channelID", value); }
	public void setServerID(String value) { put("serverID", value); }
	public void setServerName(String value) { put("serverName", value); }
	public void setRoleID(String value) { put("roleID", value); }
	public void setRoleName(String value) { put("roleName", value); }
	public void setRoleLevel(String value) { put("roleLevel", value); }
	public void setDeviceID(String value) { put("deviceID", value); }
	/**
	 * Passed as text, so a data type of 3 is sent as "3".
	 */
	public void setOpType(String value) { put("opType", value); }
	public void setOaid(String value) { put("oaid", value); }
	public void setQuickid(String value) { put("quickID", value); }
	public void setMacAddress(String value) { put("mac", value); }
	public void setImei(String value) { put("imei", value); }
	public void setIsEmulator(String value) { put("isEmulator", value); }
}
