package com.elvano.gserver;

import java.util.List;

/**
 * Hears a server-list query: the total and one JSON object string a server.
 */
public interface GServerCallBack {
	void onSuccess(int total, List<String> servers);

	void onFailure(int code, String msg);
}
