/*
 * Converts dp to pixels by delegating to StrUtil.dip2px, with the same rounding.
 */
package com.day.salecrm.common.util;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context context, int dpValue) {
		return StrUtil.dip2px(context, dpValue);
	}
}
