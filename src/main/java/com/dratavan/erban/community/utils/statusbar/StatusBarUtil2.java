package com.dratavan.erban.community.utils.statusbar;

import android.content.Context;

/**
 * The system status bar's height, for pages that draw under it.
 */
public class StatusBarUtil2 {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
