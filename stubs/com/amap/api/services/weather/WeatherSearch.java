// Stand-in (plain) for the AMap search SDK's WeatherSearch.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * There is no weather service here, so every search answers through the listener, on the main
 * thread, with no result and an error code.
 */
public class WeatherSearch {

	/** Error code of every answer. */
	static final int ERROR_NO_SERVICE = 1802;

	public interface OnWeatherSearchListener {

		void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

		void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
	}

	private OnWeatherSearchListener listener;
	private WeatherSearchQuery query;

	public WeatherSearch(Context context) {
	}

	public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
		this.listener = listener;
	}

	public void setQuery(WeatherSearchQuery query) {
		this.query = query;
	}

	public void searchWeatherAsyn() {
		final OnWeatherSearchListener l = listener;
		final WeatherSearchQuery q = query;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l == null) {
					return;
				}
				if (q != null && q.getType() == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
					l.onWeatherForecastSearched(null, ERROR_NO_SERVICE);
				} else {
					l.onWeatherLiveSearched(null, ERROR_NO_SERVICE);
				}
			}
		});
	}
}
