/*
 * Formats an amount as a scaled number plus a unit. Both halves use the same thresholds on the
 * absolute value, so negative amounts scale like positive ones.
 */
package com.day.salecrm.common.util;

import java.text.DecimalFormat;

/**
 * 金额显示:一万以上以"万"为单位,一亿以上以"亿"为单位,否则为"元"
 */
public class MoneyUtil {

	public static String convert(double money) {
		return convertNoUnit(money) + convertOnlyUnit(money);
	}

	public static String convertNoUnit(double money) {
		double abs = Math.abs(money);
		if (abs >= 100000000) {
			money = money / 100000000;
		} else if (abs >= 10000) {
			money = money / 10000;
		}
		// Keeps at most two decimals and drops trailing zeros. For example, 123456 gives "12.35"
		// and 50000 gives "5", both with the unit 万.
		return new DecimalFormat("0.##").format(money);
	}

	public static String convertOnlyUnit(double money) {
		double abs = Math.abs(money);
		if (abs >= 100000000) {
			return "亿";
		} else if (abs >= 10000) {
			return "万";
		}
		return "元";
	}
}
