// Stand-in for the NetEase IM UI kit's ScreenUtil: screen size and dp/sp conversion.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int screenWidth = metrics().widthPixels;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * metrics().density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A dialog takes the screen's width less 30dp on each side. */
    public static int getDialogWidth() {
        return metrics().widthPixels - dip2px(60);
    }
}
