// Stand-in for the AMap search SDK's forecast result.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {

	private final LocalWeatherForecast forecast;

	LocalWeatherForecastResult(LocalWeatherForecast forecast) {
		this.forecast = forecast;
	}

	public LocalWeatherForecast getForecastResult() {
		return forecast;
	}
}
