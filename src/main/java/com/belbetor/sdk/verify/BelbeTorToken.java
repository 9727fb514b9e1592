/*
 * Holds the auth service's answer. BelbeTorSDK.onLoginResult builds one from the reply's "data"
 * object only when the reply's state code is 1, keeps it as the current token and passes it to the
 * listener.
 */
package com.belbetor.sdk.verify;

import org.json.JSONObject;

/**
 * What the core SDK's auth service answered for a channel login.
 */
public class BelbeTorToken {
	/**
	 * True only through the JSON constructor; the no-arg constructor leaves it false, so isAuth is
	 * false for such a token.
	 */
	private boolean success;
	private String appId;
	private String channelID;
	private String userId;
	/**
	 * Read from the "sdkUserID" key; BelbeTorSDK.getSDKUserID returns this value.
	 */
	private String channelUserID;
	private String channelUserName;
	private String channelUserNick;
	private String name;
	private String token;
	private String createTime;
	private Long lastLoginTime;

	public BelbeTorToken() {
	}

	/** The token of the auth service's "data" object. */
	public BelbeTorToken(JSONObject data) {
		success = true;
		// optString gives "" for a missing key and turns a number into text, so 123 becomes "123".
		appId = data.optString("appID");
		channelID = data.optString("channelID");
		userId = data.optString("userID");
		channelUserID = data.optString("sdkUserID");
		channelUserName = data.optString("sdkUserName");
		channelUserNick = data.optString("sdkUserNick");
		name = data.optString("username");
		token = data.optString("token");
		createTime = data.optString("createTime");
		// Null when the key is absent; a value that is present but not numeric gives 0 from
		// optLong.
		lastLoginTime = data.has("lastLoginTime") ? data.optLong("lastLoginTime") : null;
	}

	public boolean isSuccess() { return success; }
	public String getAppId() { return appId; }
	public String getChannelID() { return channelID; }
	public String getUserId() { return userId; }
	public String getChannelUserID() { return channelUserID; }
	public String getChannelUserName() { return channelUserName; }
	public String getChannelUserNick() { return channelUserNick; }
	public String getName() { return name; }
	public String getToken() { return token; }
	public String getCreateTime() { return createTime; }
	public Long getLastLoginTime() { return lastLoginTime; }
}
