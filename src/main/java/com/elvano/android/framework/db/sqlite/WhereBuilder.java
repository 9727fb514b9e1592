/*
 * Joins column tests with AND, quoting each column and collecting each value as a text argument in
 * the order its placeholder appears.
 */
package com.elvano.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A where clause of and-terms; each value is bound as a parameter, a boolean as 1 or 0.
 */
public class WhereBuilder {

	private final StringBuilder mClause = new StringBuilder();
	private final List<String> mArgs = new ArrayList<String>();

	public static WhereBuilder b() {
		return new WhereBuilder();
	}

	/**
	 * op is written into the SQL as given, so and("is_legal", "=", true) adds "is_legal" = ? with
	 * the argument "1".
	 */
	public WhereBuilder and(String columnName, String op, Object value) {
		if (mClause.length() > 0) {
			mClause.append(" AND ");
		}
		mClause.append('"').append(columnName).append("\" ").append(op).append(" ?");
		mArgs.add(toArg(value));
		return this;
	}

	/**
	 * Anything other than a Boolean goes through String.valueOf, so null becomes the text "null".
	 */
	static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return String.valueOf(value);
	}

	String getClause() {
		return mClause.toString();
	}

	List<String> getArgs() {
		return mArgs;
	}
}
