// Stand-in (plain, a device) for the AMap location SDK's AMapLocationClient.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the location given by the system property "amap.location"
 * ("latitude,longitude[,city[,address]]"), or an error code when none is set, once per
 * startLocation, on the main thread.
 */
public class AMapLocationClient {

	/** Error code reported when no location is set. */
	static final int ERROR_NO_LOCATION = 12;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onLocationChanged(current());
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * The option is ignored in this stub, while the AMap client applies it, such as its mode and
	 * interval.
	 */
	public void setLocationOption(AMapLocationClientOption option) {
	}

	/**
	 * One report is posted per call here, while the AMap client by default keeps reporting at the
	 * option's interval until stopped.
	 */
	public void startLocation() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stopLocation() {
		handler.removeCallbacks(report);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	/** The location the setting gives now, or an error when there is none. */
	static AMapLocation current() {
		String value = System.getProperty("amap.location");
		if (value == null || value.trim().length() == 0) {
			return new AMapLocation(ERROR_NO_LOCATION);
		}
		String[] parts = value.split(",", 4);
		try {
			return new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
					parts.length > 2 ? parts[2].trim() : null, parts.length > 3 ? parts[3].trim() : null);
		} catch (RuntimeException e) {
			return new AMapLocation(ERROR_NO_LOCATION);
		}
	}
}
