// Stand-in for the AMap search SDK's live weather result (the callers read nothing from it).
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {

	/**
	 * This stub carries no weather, while AMap's result gives the live weather through
	 * getLiveResult.
	 */
	LocalWeatherLiveResult() {
	}
}
