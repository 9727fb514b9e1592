package com.elvano.analysis.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

class Tools {

	/**
	 * True when external storage is mounted and the app may write to it.
	 */
	static boolean canCacheDBInSDCard(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}
}
