package com.elvano.gserver.entity;

import java.util.List;

/**
 * A reply of the role service: its code, message and data.
 */
public class GSRespRoleResult {
	private int retCode;
	private String retMsg;
	private List<GSResqRole> data;

	public GSRespRoleResult(int retCode, String retMsg, List<GSResqRole> data) {
		this.retCode = retCode;
		this.retMsg = retMsg;
		this.data = data;
	}

	public int getRetCode() { return retCode; }
	public String getRetMsg() { return retMsg; }
	public List<GSResqRole> getData() { return data; }
	public void setData(List<GSResqRole> data) { this.data = data; }
}
