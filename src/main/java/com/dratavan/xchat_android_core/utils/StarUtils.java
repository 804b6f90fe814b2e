package com.dratavan.xchat_android_core.utils;

import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.Date;

public class StarUtils {

    /**
     * The star sign of a birthday, e.g. 白羊座.
     */
    public static String getConstellation(Date birth) {
        return TimeFormatUtils.getConstellation(birth.getTime());
    }
}
