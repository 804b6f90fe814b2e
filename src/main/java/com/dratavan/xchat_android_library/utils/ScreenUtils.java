/*
 * Returns the screen width in pixels from the context's resource DisplayMetrics, as ScreenUtil
 * does.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
