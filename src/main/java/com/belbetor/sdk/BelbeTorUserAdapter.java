package com.belbetor.sdk;

/**
 * The user plug-in's base. BelbeTorPlatform calls a method only where isSupportMethod names it.
 */
public abstract class BelbeTorUserAdapter {
	public abstract boolean isSupportMethod(String method);

	public void login() { }
	public void logout() { }
	public void exit() { }
	public void submitExtraData(BelbeTorUserExtraData data) { }
	public void queryProducts() { }
	public void queryPreventAddictionInfo() { }
	public void showAccountCenter() { }
}
