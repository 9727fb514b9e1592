package com.elvano.bcore.base;

/**
 * Hears the results that a module reports.
 */
public interface OnModuleListener {
	void onModule(String moduleName, String functionName, String result);
}
