/*
 * Payment plugin that claims support for every method name and hands each payment to SxldProxySDK.
 */
package com.belbetor.sdk;

public class SxldProxyPay implements IJHToolsPay {
	
	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void pay(BelbeTorPayParams payInfo) {
		SxldProxySDK.getInstance().pay(payInfo);
	}
}
