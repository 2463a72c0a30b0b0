// Stand-in for the older AMap location SDK's one-day forecast.
package com.amap.api.location;

public class AMapLocalDayWeatherForecast {

	private String dayWeather;
	private String dayTemp;
	private String nightTemp;

	AMapLocalDayWeatherForecast(String dayWeather, String dayTemp, String nightTemp) {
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
