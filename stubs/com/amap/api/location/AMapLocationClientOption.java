// Stand-in for the AMap location SDK's AMapLocationClientOption (the stand-in device ignores the mode).
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	/**
	 * The mode is ignored in this stub; AMap's option keeps it for the client.
	 */
	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}
}
