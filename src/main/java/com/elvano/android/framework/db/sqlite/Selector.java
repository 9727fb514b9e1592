/*
 * Builds one SELECT over a single entity's table from an optional WhereBuilder, an optional order
 * and an optional limit. toSql writes the text with placeholders, and getArgs gives their values
 * in the same order.
 */
package com.elvano.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query of one entity class: where, order by and limit.
 */
public class Selector {

	private final Class<?> mEntityType;
	private WhereBuilder mWhere;
	private String mOrderBy;
	private int mLimit;

	private Selector(Class<?> entityType) {
		mEntityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder whereBuilder) {
		mWhere = whereBuilder;
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		// The column name is quoted; orderBy("l_t", true) stores "l_t" DESC, and a second call
		// replaces the first.
		mOrderBy = "\"" + columnName + "\"" + (desc ? " DESC" : " ASC");
		return this;
	}

	public Selector limit(int limit) {
		mLimit = limit;
		return this;
	}

	public Class<?> getEntityType() {
		return mEntityType;
	}

	/** The SELECT statement on the given table; its parameters are getArgs(). */
	public String toSql(String tableName) {
		StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
		// A WhereBuilder with no terms adds no WHERE. For example, a where with level > 3, an
		// order on l_t descending and a limit of 10 give SELECT * FROM "gs_role" WHERE "level" > ?
		// ORDER BY "l_t" DESC LIMIT 10, with the argument "3".
		if (mWhere != null && mWhere.getClause().length() > 0) {
			sql.append(" WHERE ").append(mWhere.getClause());
		}
		if (mOrderBy != null) {
			sql.append(" ORDER BY ").append(mOrderBy);
		}
		// A limit of 0 or below means no LIMIT clause.
		if (mLimit > 0) {
			sql.append(" LIMIT ").append(mLimit);
		}
		return sql.toString();
	}

	public String[] getArgs() {
		// With no where clause this returns an empty array, matching SQL that has no placeholders.
		List<String> args = mWhere == null ? new ArrayList<String>() : mWhere.getArgs();
		return args.toArray(new String[0]);
	}
}
