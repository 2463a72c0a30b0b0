// Stand-in for the older AMap location SDK's forecast answer: an error code and the days it holds.
package com.amap.api.location;

import java.util.ArrayList;
import java.util.List;

public class AMapLocalWeatherForecast {

	private final int errorCode;
	private final List<AMapLocalDayWeatherForecast> days = new ArrayList<AMapLocalDayWeatherForecast>();

	AMapLocalWeatherForecast(int errorCode) {
		this.errorCode = errorCode;
	}

	public AMapLocException getAMapException() {
		return new AMapLocException(errorCode);
	}

	public List<AMapLocalDayWeatherForecast> getWeatherForecast() {
		return days;
	}
}
