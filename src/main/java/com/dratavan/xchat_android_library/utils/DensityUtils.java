package com.dratavan.xchat_android_library.utils;

import android.content.Context;

/**
 * dp/sp to pixels, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Pixels of a font size given in sp.
     */
    public static int toPixels(Context context, float sp) {
        return sp2px(context, sp);
    }
}
