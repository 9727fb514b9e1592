package com.elvano.h5sdklib.view;

/**
 * Hears the page's common request, with its raw data.
 */
public interface H5SDKProtocolCallBack {
	void commonProtocol(String commonData);
}
