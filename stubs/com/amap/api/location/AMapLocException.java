// Stand-in for the older AMap location SDK's error holder returned by getAMapException().
package com.amap.api.location;

public class AMapLocException {

	private final int errorCode;

	AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
