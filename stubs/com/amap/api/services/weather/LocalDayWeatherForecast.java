// Stand-in for the AMap search SDK's one-day forecast.
package com.amap.api.services.weather;

/**
 * Holds only three of the SDK class's forecast fields.
 */
public class LocalDayWeatherForecast {

	private String dayWeather;
	private String dayTemp;
	private String nightTemp;

	LocalDayWeatherForecast(String dayWeather, String dayTemp, String nightTemp) {
		this.dayWeather = dayWeather;
		this.dayTemp = dayTemp;
		this.nightTemp = nightTemp;
	}

	public String getDayWeather() {
		return dayWeather;
	}

	public String getDayTemp() {
		return dayTemp;
	}

	public String getNightTemp() {
		return nightTemp;
	}
}
