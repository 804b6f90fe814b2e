package com.dratavan.erban.ui.widget.rollviewpager;

import android.content.Context;

/**
 * dp to pixel conversions for the roll pager and its hint views.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }

    public static int dp2px(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    public static int toPx(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }
}
