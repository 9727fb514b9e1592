package com.belbetor.sdk.platform;

/**
 * Hears that the game may exit, where the channel shows no exit dialog of its own.
 */
public interface BelbeTorExitListener {
	void onGameExit();
}
