// Stand-in (plain) for the AMap search SDK's WeatherSearch: asks AMap's weather web service.
package com.amap.api.services.weather;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks restapi.amap.com's v3/weather/weatherInfo for the query's city's forecast
 * (extensions=all, the only kind the app asks for), with the key the manifest's
 * com.amap.api.v2.apikey gives, on a background thread, and answers through the listener on the
 * main thread: the result and 1000, or no result and an error code when there is no answer or the
 * service reports an error.
 */
public class WeatherSearch {

	static final int SUCCESS = 1000;
	/** Error code when the service cannot be reached or reports an error. */
	static final int ERROR_NO_SERVICE = 1802;

	public interface OnWeatherSearchListener {

		void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

		void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
	}

	private final String key;
	private OnWeatherSearchListener listener;
	private WeatherSearchQuery query;

	public WeatherSearch(Context context) {
		Bundle meta = null;
		try {
			meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		key = meta == null ? "" : meta.getString("com.amap.api.v2.apikey", "");
	}

	public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
		this.listener = listener;
	}

	public void setQuery(WeatherSearchQuery query) {
		this.query = query;
	}

	/**
	 * Whatever the query asks for, this stub always fetches the forecast and only calls
	 * onWeatherForecastSearched, while AMap's WeatherSearch answers a live-weather query through
	 * onWeatherLiveSearched.
	 */
	public void searchWeatherAsyn() {
		final OnWeatherSearchListener l = listener;
		final WeatherSearchQuery q = query;
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONArray found = null;
				try {
					JSONObject answer = new JSONObject(get("http://restapi.amap.com/v3/weather/weatherInfo?city="
							+ URLEncoder.encode(q.getCity(), "UTF-8") + "&extensions=all"
							+ "&key=" + URLEncoder.encode(key, "UTF-8")));
					if ("1".equals(answer.optString("status"))) {
						found = answer.getJSONArray("forecasts");
					}
				} catch (Exception e) {
				}
				final LocalWeatherForecastResult forecastResult = forecast(found);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (l != null) {
							l.onWeatherForecastSearched(forecastResult, forecastResult == null ? ERROR_NO_SERVICE : SUCCESS);
						}
					}
				});
			}
		}).start();
	}

	/** The first forecast's days, or null when there is none. */
	private static LocalWeatherForecastResult forecast(JSONArray forecasts) {
		if (forecasts == null || forecasts.length() == 0) {
			return null;
		}
		LocalWeatherForecast forecast = new LocalWeatherForecast();
		JSONArray casts = forecasts.optJSONObject(0).optJSONArray("casts");
		for (int i = 0; casts != null && i < casts.length(); i++) {
			JSONObject cast = casts.optJSONObject(i);
			forecast.getWeatherForecast().add(new LocalDayWeatherForecast(cast.optString("dayweather"),
					cast.optString("daytemp"), cast.optString("nighttemp")));
		}
		return new LocalWeatherForecastResult(forecast);
	}

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
