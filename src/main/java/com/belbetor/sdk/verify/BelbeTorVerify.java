package com.belbetor.sdk.verify;

/**
 * A prevent-addiction answer: whether the player is verified, and as an adult.
 */
public class BelbeTorVerify {
	private boolean verified;
	private boolean adult;

	public boolean isVerified() { return verified; }
	public boolean isAdult() { return adult; }
}
