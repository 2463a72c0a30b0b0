/*
 * Looks up app icons through the PackageManager taken from the context at construction.
 */
package com.day.salecrm.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class Info {

	private PackageManager pm;

	public Info(Context context) {
		pm = context.getPackageManager();
	}

	/**
	 * 应用图标,未安装时返回null
	 */
	public Drawable getAppIcon(String packageName) {
		try {
			return pm.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			// A package that is not installed gives null instead of an exception, so callers must
			// check the result.
			return null;
		}
	}
}
