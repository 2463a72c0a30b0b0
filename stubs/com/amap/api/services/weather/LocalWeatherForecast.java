// Stand-in for the AMap search SDK's forecast: the days it holds.
package com.amap.api.services.weather;

import java.util.ArrayList;
import java.util.List;

public class LocalWeatherForecast {

	private final List<LocalDayWeatherForecast> days = new ArrayList<LocalDayWeatherForecast>();

	LocalWeatherForecast() {
	}

	public List<LocalDayWeatherForecast> getWeatherForecast() {
		return days;
	}
}
