/*
 * Small app helpers: a push-binding flag read from default SharedPreferences, a lookup of
 * application meta-data from the manifest, and two-decimal number formatting.
 */
package com.day.salecrm.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.text.DecimalFormat;

public class Utils {

	/**
	 * 百度推送是否已绑定
	 */
	public static boolean hasBind(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key reads as the empty string, so an unset flag counts as not bound; the match
		// ignores case.
		return "ok".equalsIgnoreCase(sp.getString("bind_flag", ""));
	}

	/**
	 * 读取AndroidManifest中application的meta-data
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				return metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Null covers a manifest without meta-data, an absent key and a failed package lookup
		// alike.
		return null;
	}

	/**
	 * 保留两位小数
	 */
	public static String containsTwo(double value) {
		// Uses half-even rounding and the default locale's separator, so 2.5 gives 2.50.
		return new DecimalFormat("0.00").format(value);
	}
}
