/*
 * Row type for the internal_info table: the annotations mark id as the key and map createTime to
 * the create_time column, and id has only a getter.
 */
package com.elvano.analysis.internal;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;

/**
 * One analytics record of the local store.
 */
@Table(name = "internal_info")
public class InternalInfo {

	@Id
	private int id;

	@Column(column = "create_time")
	private long createTime;

	public int getId() {
		return id;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
