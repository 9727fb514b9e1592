/*
 * Holds one stored page of a server list as a database row. CacheUtils finds the row by the
 * query's hash, fills total and list from a reply, and stamps saveTime so a later lookup can judge
 * freshness. Rows are read, saved and deleted through GSDBUtil.
 */
package com.elvano.gserver.entity;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;

/**
 * A cached server-list reply, keyed by the MD5 of its query.
 */
@Table(name = "gs_server_result")
public class GSDBServerResult {
	/**
	 * Row key. Rows that CacheUtils builds for a new query leave it at 0.
	 */
	@Id
	private long id;
	@Column(column = "query_md5")
	private String queryMd5;
	@Column(column = "total")
	private int totalCount;
	/**
	 * The page's servers as the text of a JSON array of strings, written by CacheUtils from the
	 * reply list.
	 */
	@Column(column = "list")
	private String list;
	/**
	 * Epoch milliseconds of the last save. CacheUtils subtracts it from the clock and compares the
	 * result with FRESH_MILLIS.
	 */
	@Column(column = "save_time")
	private long saveTime;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getQueryMd5() { return queryMd5; }
	public void setQueryMd5(String queryMd5) { this.queryMd5 = queryMd5; }
	public int getTotalCount() { return totalCount; }
	public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
	public String getList() { return list; }
	public void setList(String list) { this.list = list; }
	public long getSaveTime() { return saveTime; }
	public void setSaveTime(long saveTime) { this.saveTime = saveTime; }
}
