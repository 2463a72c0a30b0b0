/*
 * Answers calendar questions for the UI: the weekday name of a date string, and whether a
 * millisecond timestamp falls yesterday, today, tomorrow or the day after. The relative checks
 * shift a current-time Calendar by whole days, then compare year and day-of-year with the
 * timestamp, both in the default time zone.
 */
package com.day.salecrm.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期判断
 */
public class TimeUtil {

	private static final String[] WEEKS = { "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 日期(yyyy-MM-dd开头)是星期几,无法解析时返回空串
	 */
	public static String getWeek(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			return "";
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one lines up with
		// WEEKS, which starts at Sunday.
		return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isToday(long time) {
		return isDaysFromToday(time, 0);
	}

	public static boolean isYesterday(long time) {
		return isDaysFromToday(time, -1);
	}

	public static boolean isTomorrow(long time) {
		return isDaysFromToday(time, 1);
	}

	/**
	 * 是否后天
	 */
	public static boolean isNextDay(long time) {
		return isDaysFromToday(time, 2);
	}

	private static boolean isDaysFromToday(long time, int days) {
		Calendar day = Calendar.getInstance();
		// Adding to DAY_OF_MONTH carries into month and year, so the last day of a year plus one
		// becomes day 1 of the next year and isSameDay still matches.
		day.add(Calendar.DAY_OF_MONTH, days);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return isSameDay(day, cal);
	}
}
