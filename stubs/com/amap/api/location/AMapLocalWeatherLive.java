// Stand-in for the older AMap location SDK's live weather answer (the callers read nothing from it).
package com.amap.api.location;

public class AMapLocalWeatherLive {

	AMapLocalWeatherLive() {
	}
}
