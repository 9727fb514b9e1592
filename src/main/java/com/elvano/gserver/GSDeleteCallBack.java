package com.elvano.gserver;

/**
 * Hears a role deletion.
 */
public interface GSDeleteCallBack {
	void onComplete(boolean isSuccess, int code, String msg);
}
