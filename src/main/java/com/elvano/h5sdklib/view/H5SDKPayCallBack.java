package com.elvano.h5sdklib.view;

/**
 * Hears the page's pay request, with its raw data.
 */
public interface H5SDKPayCallBack {
	void paymentBlock(String payData);
}
