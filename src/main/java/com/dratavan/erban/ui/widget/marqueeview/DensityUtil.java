/*
 * Holds static helpers for sizes read from the context's display metrics and resources. It
 * converts dp to px through one rounding method with several aliases, px to sp, and returns the
 * screen width. It also reads the framework's navigation-bar resources and includes a
 * null-or-empty collection check. Each call reads the current metrics, so there is no state.
 */
package com.dratavan.erban.ui.widget.marqueeview;

import android.content.Context;
import android.content.res.Resources;

import java.util.Collection;

/**
 * dp/sp to pixel conversions, the screen width and the navigation bar, as the marquee views and
 * dialogs size themselves.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, so positive values round to the nearest pixel. For example,
        // 10dp at density 1.5 gives 15.5, which becomes 15.
        return (int) (dpValue * density + 0.5);
    }

    public static int dp2px(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dp(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    public static int toPx(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * Divides by scaledDensity, which includes the user's font scale, and rounds the same way as
     * dip2px.
     */
    public static int px2sp(Context context, float pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's own bool resource by name. If it is missing, the id is 0 and
        // the result is false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the framework defines no such dimension, so callers can add it without
        // checking.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Treats null the same as an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
