package com.dratavan.erban.community.utils.screen;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes of the screen's bars, for pages that lay out under them.
 */
public class ScreenUtils {

    /** The theme's action bar height in pixels, 0 when the theme has none. */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
