/*
 * Static dp-to-pixel conversions, where all three names delegate to UIUtil.dip2px with the same
 * rounding, plus the display's width and height in pixels taken from the context's resources.
 */
package com.dratavan.erban.ui.widget.magicindicator.buildins;

import android.content.Context;

/**
 * dp to pixel conversions and the screen size, rounded to whole pixels.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * For example, 10 dp at density 2.75 is 27.5; adding 0.5 gives 28.0, which truncates to 28 px.
     */
    public static int dip2px(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    public static int dp2px(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
