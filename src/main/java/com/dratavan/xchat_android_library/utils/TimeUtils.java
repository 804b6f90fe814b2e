package com.dratavan.xchat_android_library.utils;

public class TimeUtils {

    /**
     * mm:ss (HH:mm:ss from one hour on).
     */
    public static String formatCountDown(long millis) {
        return TimeFormatUtils.formatCountDown(millis);
    }
}
