/*
 * Maps one stored role to the "gs_role" table through DbUtils. Each @Column field becomes a column
 * of that name, and the @Id field becomes the autoincrement "id" column. Strings are stored as
 * TEXT, and booleans, ints and longs as INTEGER, with booleans stored as 1 or 0.
 */
package com.elvano.gserver.entity;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;

/**
 * A stored role row.
 */
@Table(name = "gs_role")
public class GSDBRole {
	/**
	 * A value of 0 makes saveOrUpdate insert a new row and write the new row id back here; a
	 * positive value updates the row with that id, or inserts one with it if none exists.
	 */
	@Id
	private long id;
	/**
	 * The column names here are also the names that WhereBuilder and orderBy must use, not the
	 * field names.
	 */
	@Column(column = "g_id")
	private String gameId;
	@Column(column = "o_id")
	private String opId;
	@Column(column = "u_id")
	private String userId;
	@Column(column = "s_id")
	private String serverId;
	@Column(column = "r_id")
	private String roleId;
	/**
	 * Stored as 1 or 0 and read back as true for any non-zero value.
	 */
	@Column(column = "is_legal")
	private boolean legal;
	@Column(column = "l_t")
	private long loginTime;
	/**
	 * Like legal, a boolean stored as 1 or 0.
	 */
	@Column(column = "up")
	private boolean updated;
	@Column(column = "created")
	private boolean created;
	@Column(column = "name")
	private String roleName;
	/**
	 * Level and vip are stored as INTEGER and read back with getInt.
	 */
	@Column(column = "level")
	private int roleLevel;
	@Column(column = "vip")
	private int roleVip;
	/**
	 * The three time fields are longs stored as INTEGER.
	 */
	@Column(column = "c_t")
	private long createTime;
	@Column(column = "m_t")
	private long modifyTime;
	/**
	 * A NULL in any String column leaves the field null when the row is read.
	 */
	@Column(column = "extend")
	private String extend;
	@Column(column = "server_info")
	private String serverInfo;
	@Column(column = "device_id")
	private String deviceId;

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
	public boolean isLegal() { return legal; }
	public void setLegal(boolean legal) { this.legal = legal; }
	public long getLoginTime() { return loginTime; }
	public void setLoginTime(long loginTime) { this.loginTime = loginTime; }
	public boolean isUpdated() { return updated; }
	public void setUpdated(boolean updated) { this.updated = updated; }
	public boolean isCreated() { return created; }
	public void setCreated(boolean created) { this.created = created; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public int getRoleLevel() { return roleLevel; }
	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
	public int getRoleVip() { return roleVip; }
	public void setRoleVip(int roleVip) { this.roleVip = roleVip; }
	public long getCreateTime() { return createTime; }
	public void setCreateTime(long createTime) { this.createTime = createTime; }
	public long getModifyTime() { return modifyTime; }
	public void setModifyTime(long modifyTime) { this.modifyTime = modifyTime; }
	public String getExtend() { return extend; }
	public void setExtend(String extend) { this.extend = extend; }
	public String getServerInfo() { return serverInfo; }
	public void setServerInfo(String serverInfo) { this.serverInfo = serverInfo; }
	public String getDeviceId() { return deviceId; }
	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
}
