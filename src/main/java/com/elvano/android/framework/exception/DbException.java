package com.elvano.android.framework.exception;

/**
 * A database operation of DbUtils failed.
 */
public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
