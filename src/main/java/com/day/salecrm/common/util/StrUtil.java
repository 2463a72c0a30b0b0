/*
 * Collects string, density, screen and network helpers. Each one reads from the given context on
 * every call, and nothing is cached.
 */
package com.day.salecrm.common.util;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.util.regex.Pattern;

public class StrUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为11位手机号码
	 */
	public static boolean checkMobile(String mobile) {
		// The number is trimmed before matching, so surrounding spaces are allowed. It must be
		// exactly eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	public static int dip2px(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
		// 2.75 gives 27.5 + 0.5, which truncates to 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, int pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 屏幕宽高(像素)
	 */
	public static Point getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * 当前是否为WIFI网络
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Returns false when there is no active network.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
