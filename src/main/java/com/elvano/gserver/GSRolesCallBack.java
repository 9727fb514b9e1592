/*
 * Receives the list of roles from a role query, or an error code and message.
 */
package com.elvano.gserver;

import com.elvano.gserver.entity.GSGameRole;

import java.util.List;

/**
 * Hears a role query.
 */
public interface GSRolesCallBack {
	void onSuccess(List<GSGameRole> roles);

	void onFailure(int code, String msg);
}
