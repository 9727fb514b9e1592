/*
 * Created by its no-arg constructor; pay runs only after isSupportMethod("pay") returns true.
 */
package com.belbetor.sdk;

/**
 * The pay plug-in.
 */
public interface IJHToolsPay {
	boolean isSupportMethod(String method);

	void pay(BelbeTorPayParams payInfo);
}
