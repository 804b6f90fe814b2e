package com.dratavan.erban.ui.widget.rollviewpager;

import android.content.Context;

/**
 * dp to pixel conversion for the roll pager's hint drawables.
 */
public final class Util {

    private Util() {
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
