/*
 * Named setters that store device fields under fixed form keys in the inherited ordered map, which
 * HttpEngine.submitDeviceInfo posts. Every value is a String, so callers convert numbers first.
 */
package com.belbetor.sdk.http.params;

/**
 * The device report's fields.
 */
public class DeviceInfoRequestParams extends RequestParams {
	public void setAppID(String value) { put("appID", value); }
	public void setChannelID(String value) { put("channelID", value); }
	public void setDeviceID(String value) { put("deviceID", value); }
	public void setOaid(String value) { put("oaid", value); }
	/**
	 * The key is "quickID" and, below, setMacAddress writes "mac"; a second call replaces the
	 * value but keeps the key's first position.
	 */
	public void setQuickid(String value) { put("quickID", value); }
	public void setMacAddress(String value) { put("mac", value); }
	public void setImei(String value) { put("imei", value); }
	public void setIsEmulator(String value) { put("isEmulator", value); }
	public void setDeviceOS(String value) { put("deviceOS", value); }
	public void setTotalMemory(String value) { put("totalMemory", value); }
	public void setAvailMemory(String value) { put("availMemory", value); }
	public void setBrand(String value) { put("brand", value); }
	public void setModel(String value) { put("model", value); }
	public void setSystemVersion(String value) { put("systemVersion", value); }
	public void setDeviceDpi(String value) { put("deviceDpi", value); }
}
