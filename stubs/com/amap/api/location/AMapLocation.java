// Stand-in for the AMap location SDK's AMapLocation: one fix (or an error code) as reported by AMapLocationClient.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private int errorCode;
	private String city;
	private String address;

	AMapLocation(int errorCode) {
		super("lbs");
		this.errorCode = errorCode;
	}

	AMapLocation(double latitude, double longitude, String city, String address) {
		this(0);
		setLatitude(latitude);
		setLongitude(longitude);
		this.city = city;
		this.address = address;
	}

	/** 0 for a fix; otherwise the reason none was had. */
	public int getErrorCode() {
		return errorCode;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}
}
