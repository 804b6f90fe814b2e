package com.dratavan.xchat_android_library.utils;

import android.os.Build;

public class PhoneModelUtils {

    /**
     * Maker and model, e.g. "Google Pixel 6".
     */
    public static String getPhoneModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
