/*
 * Tells whether a package is installed by asking the PackageManager for its info;
 * NameNotFoundException means it is not installed.
 */
package com.day.salecrm.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class MapUtils {

	/**
	 * 是否安装了某个应用
	 */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
