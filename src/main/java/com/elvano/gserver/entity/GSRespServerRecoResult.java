package com.elvano.gserver.entity;

import java.util.List;

/**
 * A reply of the role service: its code, message and data.
 */
public class GSRespServerRecoResult {
	private int retCode;
	private String retMsg;
	private List<String> data;

	public GSRespServerRecoResult(int retCode, String retMsg, List<String> data) {
		this.retCode = retCode;
		this.retMsg = retMsg;
		this.data = data;
	}

	public int getRetCode() { return retCode; }
	public String getRetMsg() { return retMsg; }
	public List<String> getData() { return data; }
	public void setData(List<String> data) { this.data = data; }
}
