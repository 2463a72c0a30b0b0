// Stand-in for Baidu push's PushManager (a push service, not rebuilt): starting it binds nothing.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	/**
	 * Only logs here, where the real call starts push work.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "push stand-in: no push service, startWork ignored");
	}
}
