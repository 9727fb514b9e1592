/*
 * Wraps one JSON object from the role service's data array and reads each field by key on every
 * call. A missing key gives the JSON library's default of an empty string or 0, not an error.
 */
package com.elvano.gserver.entity;

import org.json.JSONObject;

/**
 * A role as the role service returns it.
 */
public class GSResqRole {
	/**
	 * Kept as given and never changed, so every getter reads the same object.
	 */
	private final JSONObject json;

	public GSResqRole(JSONObject json) {
		this.json = json;
	}

	public String getServerId() { return json.optString("server_id"); }
	public String getRoleId() { return json.optString("role_id"); }
	public String getRoleName() { return json.optString("role_name"); }
	public int getRoleLevel() { return json.optInt("level"); }
	public int getRoleVip() { return json.optInt("vip"); }
	public long getCreateTime() { return json.optLong("create_time"); }
	public long getLoginTime() { return json.optLong("login_time"); }
	public long getModifyTime() { return json.optLong("modify_time"); }
	public String getExtend() { return json.optString("extend"); }
}
