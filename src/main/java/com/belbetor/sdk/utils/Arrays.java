package com.belbetor.sdk.utils;

public class Arrays {

	/** Whether the array holds the value. */
	public static boolean contain(String[] array, String value) {
		for (String item : array) {
			if (item.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
