// Stand-in for the NetEase IM UI kit's TimeUtil: dates as the chat screens show them.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getNowDatetime() {
        return getDateTimeString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getDateTimeString(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }

    /** Today: time only; yesterday: "昨天" and time; this year: month and day; else the full date. */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        String time = getDateTimeString(milliseconds, "HH:mm");
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && days == 0) {
            return time;
        }
        if (sameYear && days == 1) {
            return abbreviate ? "昨天" : "昨天 " + time;
        }
        String date = getDateTimeString(milliseconds, sameYear ? "M月d日" : "yyyy/M/d");
        return abbreviate ? date : date + " " + time;
    }
}
