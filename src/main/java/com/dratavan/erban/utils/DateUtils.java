package com.dratavan.erban.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the bill filters show them ("yyyy-MM-dd HH:mm"), ages from birthdays, and the checks on
 * a chosen date range.
 */
public final class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String SHORT_DATE = "yyyy-MM-dd";

    private DateUtils() {
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(date);
    }

    public static String formatTimeMillis(long millis) {
        return formatDateTime(new Date(millis));
    }

    public static String formatShortDateTime(long millis) {
        return new SimpleDateFormat(SHORT_DATE, Locale.getDefault()).format(new Date(millis));
    }

    /** Millis of a "yyyy-MM-dd HH:mm" text; 0 when it cannot be read. */
    public static long parseDateTimeMillis(String text) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Whether end is the same moment as start or later. */
    public static boolean isOnOrAfter(String start, String end) {
        return parseDateTimeMillis(end) >= parseDateTimeMillis(start);
    }

    public static boolean isInFuture(String dateTime) {
        return parseDateTimeMillis(dateTime) > System.currentTimeMillis();
    }

    public static boolean isWithinNinetyDays(String start, String end) {
        return Math.abs(parseDateTimeMillis(end) - parseDateTimeMillis(start)) <= TimeUnit.DAYS.toMillis(90);
    }

    /** Full years from the birthday to today; 0 for a birthday in the future. */
    public static int calculateAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(0, age);
    }

    public static int calculateAgeFromMillis(long birthMillis) {
        return calculateAge(new Date(birthMillis));
    }
}
