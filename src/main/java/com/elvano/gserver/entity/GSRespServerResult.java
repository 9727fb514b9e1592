package com.elvano.gserver.entity;

/**
 * A reply of the role service: its code, message and data.
 */
public class GSRespServerResult {
	private int retCode;
	private String retMsg;
	private GSRespServerItem data;

	public GSRespServerResult(int retCode, String retMsg, GSRespServerItem data) {
		this.retCode = retCode;
		this.retMsg = retMsg;
		this.data = data;
	}

	public int getRetCode() { return retCode; }
	public String getRetMsg() { return retMsg; }
	public GSRespServerItem getData() { return data; }
	public void setData(GSRespServerItem data) { this.data = data; }
}
