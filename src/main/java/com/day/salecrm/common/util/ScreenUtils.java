/*
 * Returns the screen width in pixels, taken from StrUtil.getScreenSize.
 */
package com.day.salecrm.common.util;

import android.content.Context;

public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return StrUtil.getScreenSize(context).x;
	}
}
