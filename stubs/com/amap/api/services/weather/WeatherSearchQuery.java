// Stand-in for the AMap search SDK's WeatherSearchQuery: the city asked for (the app asks for its forecast only).
package com.amap.api.services.weather;

public class WeatherSearchQuery {

	public static final int WEATHER_TYPE_FORECAST = 2;

	private final String city;

	/**
	 * The type is ignored here, unlike the SDK.
	 */
	public WeatherSearchQuery(String city, int type) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
