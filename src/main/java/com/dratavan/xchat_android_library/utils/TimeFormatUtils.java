package com.dratavan.xchat_android_library.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and countdowns as text. Times are epoch milliseconds in the device's time zone.
 */
public class TimeFormatUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * The first day of the sign that follows CONSTELLATIONS[month - 1] in each month.
     */
    private static final int[] CONSTELLATION_EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    public static String formatDateTime(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Relative time of a post: 刚刚, n分钟前, n小时前 (same day), 昨天 HH:mm, MM-dd this year, else
     * yyyy-MM-dd.
     */
    public static String formatTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (isToday(millis)) {
            return diff / HOUR + "小时前";
        } else if (isYesterday(millis)) {
            return formatTime(millis, "昨天 HH:mm");
        } else if (isThisYear(millis)) {
            return formatTime(millis, "MM-dd");
        }
        return formatTime(millis, "yyyy-MM-dd");
    }

    public static String formatPublishTime(long millis) {
        return formatTime(millis);
    }

    /**
     * Message time: HH:mm today, 昨天 HH:mm, MM-dd (HH:mm) this year, else yyyy-MM-dd (HH:mm); the
     * time of day only when showTime, seconds too when showSeconds.
     */
    public static String formatTime(Context context, long millis, boolean showTime, boolean showSeconds) {
        String time = showSeconds ? "HH:mm:ss" : "HH:mm";
        if (isToday(millis)) {
            return formatTime(millis, time);
        } else if (isYesterday(millis)) {
            return formatTime(millis, showTime ? "昨天 " + time : "昨天");
        } else if (isThisYear(millis)) {
            return formatTime(millis, showTime ? "MM-dd " + time : "MM-dd");
        }
        return formatTime(millis, showTime ? "yyyy-MM-dd " + time : "yyyy-MM-dd");
    }

    /**
     * Pattern with the words year, mon, day, hour, min, e.g. "year.mon.day  hour:min".
     */
    public static String getDateTimeString(long millis, String pattern) {
        String format = pattern.replace("year", "yyyy").replace("mon", "MM").replace("day", "dd")
                .replace("hour", "HH").replace("min", "mm");
        return formatTime(millis, format);
    }

    /**
     * mm:ss, with the hours in front (HH:mm:ss) from one hour on.
     */
    public static String formatCountDown(long millis) {
        return formatMillis(millis, millis >= HOUR);
    }

    public static String formatCountDownTime(long millis) {
        return formatCountDown(millis);
    }

    public static String formatLongCountDown(long millis) {
        return formatMillis(millis, true);
    }

    public static String formatMillis(long millis) {
        return formatMillis(millis, true);
    }

    /**
     * HH:mm:ss, or mm:ss (minutes may pass 59) when not showHour; negative counts as 0.
     */
    public static String formatMillis(long millis, boolean showHour) {
        long seconds = Math.max(0, millis) / 1000;
        if (showHour) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A duration in seconds (as the room assistant keeps its count-downs) as 分/秒 text, e.g. 30 gives 30秒,
     * 180 gives 3分钟 and 90 gives 1分钟30秒.
     */
    public static String formatDuration(long seconds) {
        if (seconds < 60) {
            return seconds + "秒";
        }
        return seconds % 60 == 0 ? seconds / 60 + "分钟" : seconds / 60 + "分钟" + seconds % 60 + "秒";
    }

    public static String getCurrentDate() {
        return formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String getYesterdayDate() {
        return formatTime(System.currentTimeMillis() - DAY, "yyyy-MM-dd");
    }

    public static String getDayBeforeYesterdayDate() {
        return formatTime(System.currentTimeMillis() - 2 * DAY, "yyyy-MM-dd");
    }

    public static String getLogDate() {
        return getCurrentDate();
    }

    public static String getCurrentTimeString() {
        return formatDateTime(System.currentTimeMillis());
    }

    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isToday(long millis) {
        long start = startOfToday();
        return millis >= start && millis < start + DAY;
    }

    public static boolean isYesterday(long millis) {
        long start = startOfToday();
        return millis >= start - DAY && millis < start;
    }

    /**
     * True when a new day has begun since millis (millis lies before today).
     */
    public static boolean isTomorrow(long millis) {
        return millis < startOfToday();
    }

    /**
     * True when millis lies before today, i.e. a once-a-day mark has expired.
     */
    public static boolean isExpired(long millis) {
        return millis < startOfToday();
    }

    public static boolean isThisYear(long millis) {
        return getYear(millis) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static Calendar calendarOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static int getYear(long millis) {
        return calendarOf(millis).get(Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getMonth(long millis) {
        return calendarOf(millis).get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(long millis) {
        return calendarOf(millis).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The star sign of a birthday, e.g. 白羊座 for April 1st.
     */
    public static String getConstellation(long birth) {
        int month = getMonth(birth);
        int day = getDayOfMonth(birth);
        return day < CONSTELLATION_EDGE_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }
}
