package com.elvano.bcore.utils;

import com.elvano.uapm.utils.BCoreLog;

import java.lang.reflect.Method;
import java.util.Map;

public class ClassUtils {

	/**
	 * Calls the handler's public method named functionName that takes the map, and returns its
	 * result; null where the handler has no such method.
	 */
	public static Object invoke(Object handler, String moduleName, String functionName, Map<String, Object> map) {
		try {
			Method method = handler.getClass().getMethod(functionName, Map.class);
			return method.invoke(handler, map);
		} catch (NoSuchMethodException e) {
			BCoreLog.w(moduleName + " has no function " + functionName);
		} catch (Exception e) {
			BCoreLog.w(moduleName + "." + functionName + " failed: " + e.getCause());
		}
		return null;
	}
}
