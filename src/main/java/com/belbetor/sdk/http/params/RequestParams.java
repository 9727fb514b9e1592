package com.belbetor.sdk.http.params;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named fields of a request, posted as a form.
 */
public class RequestParams {
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	protected void put(String name, String value) {
		fields.put(name, value);
	}

	public Map<String, String> getFields() {
		return fields;
	}
}
