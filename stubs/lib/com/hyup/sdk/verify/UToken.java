/*
 * Stand-in for the channel SDK com.hyup.sdk (a sign-in and billing service, not had here): only
 * the members that the channel plug-in (Sxld*) calls.
 */
package com.hyup.sdk.verify;

/** The channel's sign-in ticket for one account. */
public class UToken {
	private final String userID;
	private final String token;
	private final long timestamp;

	public UToken(String userID, String token, long timestamp) {
		this.userID = userID;
		this.token = token;
		this.timestamp = timestamp;
	}

	public String getUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
