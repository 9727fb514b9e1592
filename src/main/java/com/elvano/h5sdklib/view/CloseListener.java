package com.elvano.h5sdklib.view;

/**
 * Hears that the page closed.
 */
public interface CloseListener {
	void close();
}
