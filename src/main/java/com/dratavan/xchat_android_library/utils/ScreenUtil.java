/*
 * Returns the screen width and height in pixels as given by the context's resource DisplayMetrics.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
