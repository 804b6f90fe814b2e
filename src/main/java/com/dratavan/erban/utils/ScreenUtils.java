package com.dratavan.erban.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

/**
 * Screen size, the keyboard, and system message text (which may carry simple HTML markup).
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideSoftInput(Activity activity) {
        KeyboardUtils.hideKeyboardFromActivity(activity);
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.hideKeyboardFromActivity(activity);
    }

    /** The text with its HTML markup applied; null or empty gives "". */
    public static CharSequence formatText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(text);
    }
}
