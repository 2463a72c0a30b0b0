/*
 * Sets the status bar color only on Android 5.0 and newer; on older versions the call does
 * nothing.
 */
package com.day.salecrm.common.util;

import android.app.Activity;
import android.os.Build;

public class StatusBarUtil {

	public static void setSystemStatusColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(color);
		}
	}
}
