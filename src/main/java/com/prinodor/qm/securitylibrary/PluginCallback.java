package com.prinodor.qm.securitylibrary;

/**
 * Receives each reply of the security service, on the thread that created the handler.
 */
public interface PluginCallback {
	void onSuccess(ReadData data);
}
