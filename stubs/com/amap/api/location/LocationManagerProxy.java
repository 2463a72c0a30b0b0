// Stand-in (plain, a device) for the older AMap location SDK's LocationManagerProxy.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Location requests answer like AMapLocationClient (the "amap.location" setting, or an error);
 * weather requests answer with an error code, as there is no weather service here.
 */
public class LocationManagerProxy {

	/** Error code of every weather answer. */
	static final int ERROR_NO_WEATHER = 33;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
	}

	/** Reports one location to the listener on the main thread. */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		this.listener = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (LocationManagerProxy.this.listener != null) {
					LocationManagerProxy.this.listener.onLocationChanged(AMapLocationClient.current());
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	/** Type 2 asks for the forecast, any other type for the live weather. */
	public void requestWeatherUpdates(final int type, final AMapLocalWeatherListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (type == 2) {
					listener.onWeatherForecaseSearched(new AMapLocalWeatherForecast(ERROR_NO_WEATHER));
				} else {
					listener.onWeatherLiveSearched(new AMapLocalWeatherLive());
				}
			}
		});
	}
}
