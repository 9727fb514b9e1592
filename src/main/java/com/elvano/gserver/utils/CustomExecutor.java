package com.elvano.gserver.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread of the role client: database writes and requests run on it in order.
 */
public class CustomExecutor {
	private static final ExecutorService INSTANCE = Executors.newSingleThreadExecutor();

	public static ExecutorService getInstance() {
		return INSTANCE;
	}
}
