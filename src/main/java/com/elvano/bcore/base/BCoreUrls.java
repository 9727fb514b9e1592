package com.elvano.bcore.base;

import com.elvano.bcore.module.config.ConfigHandler;

/**
 * The base URLs of the modules' services, domestic or foreign by the "is_foreign" setting; the
 * system property "bcore.url" replaces them.
 */
public class BCoreUrls {

	private static final String URL_DOMESTIC = "https://bcore.example.com";
	private static final String URL_FOREIGN = "https://bcore-global.example.com";
	private static final BCoreUrls INSTANCE = new BCoreUrls();

	public static BCoreUrls getInstance() {
		return INSTANCE;
	}

	public boolean isForeign() {
		return "1".equals(ConfigHandler.getInstance().getConfigInfo("is_foreign", "0"));
	}

	private String baseUrl() {
		return System.getProperty("bcore.url", isForeign() ? URL_FOREIGN : URL_DOMESTIC);
	}

	public String getCollectUrl() {
		return baseUrl() + "/collect/report";
	}

	public String getStatsUrl() {
		return baseUrl() + "/stats/report";
	}
}
