// Stand-in for Umeng analytics' MobclickAgent (an analytics service, not rebuilt): errors are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void reportError(Context context, Throwable e) {
		Log.w("MobclickAgent", "analytics stand-in: error not reported", e);
	}
}
