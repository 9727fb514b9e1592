/*
 * Builds the intent for binding the companion security service and checks whether that service is
 * installed by asking the package manager to resolve its explicit component.
 * createIntentToBindService returns null when the check fails, so callers must handle a null
 * intent.
 */
package com.prinodor.qm.security_messenger_core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class SecurityServiceHelper {

	static Intent createIntentForServiceInternal() {
		Intent intent = new Intent();
		intent.setAction("com.prinodor.qm.aidl.security");
		intent.setPackage("com.prinodor.qm.security_messenger_server");
		return intent;
	}

	public static Intent createIntentToBindService(Context context) {
		Intent intent = null;
		if (isSecurityServicePackageInstalled(context)) {
			intent = createIntentForServiceInternal();
		}
		return intent;
	}

	public static boolean isSecurityServicePackageInstalled(Context context) {
		// A null context throws instead of returning false; installed means at least one service
		// resolves for the component.
		if (context == null) {
			throw new NullPointerException("Must provide a valid Android context.");
		}
		Intent service = new Intent();
		ComponentName component = new ComponentName("com.prinodor.qm.security_messenger_server",
				"com.prinodor.qm.security_messenger_server.service.FloatingButtonService");
		service.setComponent(component);

		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(service, PackageManager.MATCH_DEFAULT_ONLY);
		return services.size() > 0;
	}

}
