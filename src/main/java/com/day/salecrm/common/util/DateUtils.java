/*
 * Static helpers that read parts of the current date, convert between String, Date and Calendar
 * with SimpleDateFormat patterns, compare or diff dates, and describe a past timestamp relative to
 * now in Chinese. The str2* and date2Str overloads all lead to str2Date and date2Str(Date,
 * String). Those two fall back to "yyyy-MM-dd HH:mm:ss" when no pattern is given and return null
 * for null or empty input. The parse* methods and compareDate reuse shared static formatters
 * instead of building new ones. getRencentTime and getDayDiff are instance methods, so they need a
 * DateUtils object.
 */
package com.day.salecrm.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        // Calendar months start at 0, so adding 1 returns 1 through 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static String getCurrentWeekDay() {
        String[] weeks = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array, which starts at Sunday.
        return weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static int getMonthDays() {
        // Returns the number of days in the current month, such as 30 for April.
        return Calendar.getInstance().getActualMaximum(Calendar.DATE);
    }

    public static String getCurrentDateStr(String fmt) {
        return date2Str(Calendar.getInstance(), fmt);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     *
     * HH:mm:ss
     */
    private static SimpleDateFormat mDateFormatT = new SimpleDateFormat("HH:mm:ss");

    /**
     * yyyy-MM-dd
     */
    private static SimpleDateFormat mDateFormatD = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * yyyy-MM-dd HH:mm
     */
    private static SimpleDateFormat mDateFormatM = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private static SimpleDateFormat mDateFormatS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 字符串转日期（自定义格式）
     *
     * @param fmt 日期格式（具体格式查看java文档中的格式说明），为空时默认为：yyyy-MM-dd HH:mm:ss格式
     * @return 返回构造出来的日期
     */
    public static Date str2Date(String dateStr, String fmt) {
        // Null or empty input yields null without attempting a parse.
        if (dateStr == null || dateStr.length() == 0) {
            return null;
        }
        if (fmt == null || fmt.length() == 0) {
            fmt = FORMAT;
        }
        Date result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fmt);
            result = sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 字符串转日历（yyyy-MM-dd HH:mm:ss日期格式）
     *
     * @return 返回构造出来的日历
     */
    public static Calendar str2Calendar(String dateStr) {
        return str2Calendar(dateStr, null);
    }

    public static Calendar str2Calendar(String dateStr, String fmt) {
        // A null Date means the string was empty or did not parse; a Calendar is only built for a
        // valid date.
        Date date = str2Date(dateStr, fmt);
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /**
     * 日期转字符串（yyyy-MM-dd
     * HH:mm:ss日期格式）
     *
     * @return 返回日期字符串
     */
    public static String date2Str(Calendar c) {
        return date2Str(c, null);
    }

    public static String date2Str(Calendar c, String fmt) {
        // A null Calendar returns null before getTime is reached.
        if (c == null) {
            return null;
        }
        return date2Str(c.getTime(), fmt);
    }

    public static String date2Str(Date d) {
        return date2Str(d, null);
    }

    public static String date2Str(Date d, String fmt) {
        if (d == null) {
            return null;
        }

        if (fmt == null || fmt.length() == 0) {
            fmt = FORMAT;
        }
        String dateStr = null;
        SimpleDateFormat sdf = new SimpleDateFormat(fmt);
        dateStr = sdf.format(d);
        return dateStr;
    }


    /**
     * 获取距今的相对时间描述（如“3小时前”、“昨天”）
     */
    public String getRencentTime(String timeStr) {
        String timeagoStr = "";
        Calendar mCalendar = Calendar.getInstance();
        // An empty or unparsable timestamp falls back to the month-ago text instead of throwing.
        Date orderDate = str2Date(timeStr,
                "yyyy-MM-dd HH:mm:ss");
        if (orderDate == null) {
            return "一个月前";
        }
        String dateString = mDateFormatS.format(mCalendar.getTime());
        String orderDateString = mDateFormatS.format(orderDate);

        // Both sides are formatted to the second, so this branch runs only when the timestamp
        // matches the current second; the minute count is clamped to at least 1.
        if (dateString.equals(orderDateString)) {
            int hour = (int) ((mCalendar.getTimeInMillis() - orderDate.getTime()) / 3600000);
            if (hour == 0) {
                timeagoStr = Math.max((mCalendar.getTimeInMillis() - orderDate.getTime()) / 60000, 1) + "分钟前";
            } else {
                timeagoStr = hour + "小时前";
            }

        } else {
            // Adding the default time zone offset before dividing by a day's milliseconds turns
            // each instant into a local calendar-day number, so the difference counts midnights
            // crossed rather than 24-hour spans; for example, 23:50 yesterday and 00:10 today
            // differ by 1 and yield "昨天".
            long orderTemp = (orderDate.getTime() + TimeZone.getDefault().getOffset(orderDate.getTime())) / (24 * 60 * 60 * 1000);
            long temp = (mCalendar.getTimeInMillis() + TimeZone.getDefault().getOffset(mCalendar.getTimeInMillis())) / (24 * 60 * 60 * 1000);
            int difference = (int) (temp - orderTemp);
            if (difference == 0) {
                int hour = (int) ((mCalendar.getTimeInMillis() - orderDate.getTime()) / 3600000);
                if (hour == 0) {
                    timeagoStr = Math.max((mCalendar.getTimeInMillis() - orderDate.getTime()) / 60000, 1) + "分钟前";
                } else {
                    timeagoStr = hour + "小时前";
                }
            } else if (difference == 1) {
                timeagoStr = "昨天";
            } else if (difference == 2) {
                timeagoStr = "前天";
            } else if (difference > 2 && difference <= 10) {
                timeagoStr = difference + "天前";
            } else if (difference > 10) {
                timeagoStr = "一个月前";
            } else {
                // A negative difference, meaning the timestamp falls on a later local day, returns
                // the full formatted timestamp.
                timeagoStr = mDateFormatS.format(orderDate);
            }
        }

        return timeagoStr;
    }

    /**
     * 将字符串转化为日期时间（yyyy-MM-dd HH:mm:ss）
     */
    public static Date parseDatetime(String datetime) throws ParseException {
        return mDateFormatS.parse(datetime);
    }

    /**
     * 将字符串转化为日期（yyyy-MM-dd）
     */
    public static Date parseDate(String date) throws ParseException {
        return mDateFormatD.parse(date);
    }

    /**
     * 将字符串转化为时间（HH:mm:ss）
     */
    public static Date parseTime(String time) throws ParseException {
        return mDateFormatT.parse(time);
    }

    /**
     * 将字符串转化为日期(自定义日期格式Format)
     *
     * @param pattern 例如：yyyy-MM-dd
     */
    public static Date parseDatetime(String datetime, String pattern) throws ParseException {
        // Cloning the shared formatter keeps applyPattern from changing mDateFormatD for other
        // callers.
        SimpleDateFormat sdf = (SimpleDateFormat) mDateFormatD.clone();
        sdf.applyPattern(pattern);
        return sdf.parse(datetime);
    }

    /**
     * 计算两个日期之间差几天
     */
    public long getDayDiff(Date beginTime, Date endTime) {
        // Equal instants return 1 and an end before the begin returns -1; otherwise the result is
        // 1 plus whole 24-hour periods, so 36 hours apart gives 1 + 1 = 2 and 23 hours gives 1.
        long daysDiff = 1;
        if (endTime.getTime() < beginTime.getTime()) {
            daysDiff = -1;
        } else if (endTime.getTime() == beginTime.getTime()) {
            daysDiff = 1;
        } else {
            daysDiff = daysDiff + (endTime.getTime() - beginTime.getTime()) / 86400000;
        }
        return daysDiff;
    }

    /**
     * 日期比较：beginTime早于endTime返回1，晚于返回-1，相同或解析失败返回0
     */
    public static int compareDate(String beginTime, String endTime) {
        int diff = 0;
        try {
            // Both strings must match "yyyy-MM-dd HH:mm"; a parse failure leaves diff at 0, the
            // same as equal times.
            Date beginDate = mDateFormatM.parse(beginTime);
            Date endDate = mDateFormatM.parse(endTime);
            if (beginDate.getTime() < endDate.getTime()) {
                diff = 1;
            } else if (beginDate.getTime() > endDate.getTime()) {
                diff = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diff;
    }

}
