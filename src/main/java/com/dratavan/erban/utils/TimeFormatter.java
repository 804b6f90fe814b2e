/*
 * Turns millisecond timestamps into short display strings. formatRelativeTime picks the first
 * matching bucket in order: under a minute, under an hour, today, yesterday, this year, and older.
 * formatDay uses only the calendar buckets.
 */
package com.dratavan.erban.utils;

import android.text.format.DateUtils;

import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

public class TimeFormatter {

    public static String formatRelativeTime(long timestamp) {
        String result = "";
        try {
            long now = System.currentTimeMillis();
            long diff = now - timestamp;
            // A timestamp in the future gives a negative diff and also lands in this first branch.
            if (diff < DateUtils.MINUTE_IN_MILLIS) {
                // 1分钟内
                result = "刚刚";
            } else if (diff < DateUtils.HOUR_IN_MILLIS) {
                // X 分钟前
                result = (int) (diff / DateUtils.MINUTE_IN_MILLIS) + "分钟前";
            } else if (TimeFormatUtils.isToday(timestamp)) {
                // The order matters: anything under an hour old shows minutes even across
                // midnight. A 23:50 timestamp seen at 00:10 reads as 20 minutes rather than
                // yesterday.
                result = TimeFormatUtils.formatDate(timestamp, "今天  HH:mm");
            } else if (TimeFormatUtils.isYesterday(timestamp)) {
                result = TimeFormatUtils.formatDate(timestamp, "昨天  HH:mm");
            } else if (TimeFormatUtils.isThisYear(timestamp)) {
                result = TimeFormatUtils.formatDate(timestamp, "MM-dd  HH:mm");
            } else {
                result = TimeFormatUtils.formatDate(timestamp, "yyyy-MM-dd");
            }
        } catch (Exception e) {
            // Any exception is swallowed and the method returns the initial empty string.
            e.printStackTrace();
        }
        return result;
    }

    public static String formatHourMinute(long timestamp) {
        return TimeFormatUtils.formatDate(timestamp, "HH:mm");
    }

    public static String formatDay(long timestamp) {
        long now = System.currentTimeMillis();
        String result;
        if (TimeFormatUtils.isToday(timestamp)) {
            result = "今天";
        } else if (TimeFormatUtils.isYesterday(timestamp)) {
            result = "昨天";
        } else if (TimeFormatUtils.isThisYear(timestamp)) {
            result = TimeFormatUtils.formatDate(timestamp, "MM-dd");
        } else {
            result = TimeFormatUtils.formatDate(timestamp, "yyyy-MM-dd");
        }
        return result;
    }
}
