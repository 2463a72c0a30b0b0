/*
 * Splits date-time strings into a TimeBean, or cuts out the date part, by plain string splitting.
 * Digits and ranges are never checked, and a part in the wrong shape leaves its fields null
 * instead of throwing.
 */
package com.day.salecrm.module.contacts.Bean;

import android.text.TextUtils;

public class TimeUtils {
    /**
     * 解析时间yyyy-MM-dd HH:mm:ss
     */
    public static TimeBean getTime(String time) {
        TimeBean bean = new TimeBean();
        if (!TextUtils.isEmpty(time)) {
            // Requires exactly one space between date and time; with no space or extra spaces the
            // bean comes back with every field null.
            String days[] = time.split(" ");
            if (days != null && days.length == 2) {
                // 年月日
                String dayString = days[0];
                // 时分秒
                String timeString = days[1];
                String str[] = dayString.split("-");
                String strTime[] = timeString.split(":");
                // The date half and the time half are checked separately, so a well-formed date
                // with a malformed time still fills year, month and day.
                if (str != null && str.length == 3) {
                    bean.year = str[0];
                    bean.month = str[1];
                    bean.day = str[2];
                }
                if (strTime != null && strTime.length == 3) {
                    bean.hour = strTime[0];
                    bean.minute = strTime[1];
                    bean.second = strTime[2];
                }
            }
        }

        return bean;
    }


    /**
     * 解析时间yyyy/MM/dd HH:mm
     */
    public static TimeBean getTime1(String time) {
        TimeBean bean = new TimeBean();
        if (!TextUtils.isEmpty(time)) {
            String days[] = time.split(" ");
            // Same one-space rule as getTime, but the date is split on "/" instead of "-".
            if (days != null && days.length == 2) {
                // 年月日
                String dayString = days[0];
                // 时分
                String timeString = days[1];
                String str[] = dayString.split("/");
                String strTime[] = timeString.split(":");
                if (str != null && str.length == 3) {
                    bean.year = str[0];
                    bean.month = str[1];
                    bean.day = str[2];
                }
                // Only hour and minute are read in this format, so second always stays null.
                if (strTime != null && strTime.length == 2) {
                    bean.hour = strTime[0];
                    bean.minute = strTime[1];
                }
            }
        }

        return bean;
    }

    /**
     * 截取"日期 时间"中的日期部分
     */
    public static String getTimeDete(String dataTime) {
        // Returns an empty string, not null, when the input is null or does not contain exactly
        // one space.
        String  str="";
        if (dataTime!=null) {
            String days[] = dataTime.split(" ");
            if (days!=null&&days.length==2){
                str=days[0];
            }

        }
            return  str;
    }
}
