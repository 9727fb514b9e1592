package com.elvano.gserver.entity;

import java.util.List;

/**
 * One page of a server list: the total and one JSON object string a server.
 */
public class GSRespServerItem {
	private int totalCount;
	private List<String> list;

	public GSRespServerItem(int totalCount, List<String> list) {
		this.totalCount = totalCount;
		this.list = list;
	}

	public int getTotalCount() { return totalCount; }
	public List<String> getList() { return list; }
	public void setList(List<String> list) { this.list = list; }
}
