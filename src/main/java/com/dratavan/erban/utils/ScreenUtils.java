package com.dratavan.erban.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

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

    public static void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view.getContext(), view);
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

    /** The whole text in the highlight colour, for a dialog's tip line; null gives "". */
    public static SpannableString highlightText(String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3D56")), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** A Boolean that may be null: only TRUE counts. */
    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    /** How long a full-service red packet can be opened after it is sent. */
    private static final long RED_PACKET_VALID_MILLIS = 24 * 60 * 60 * 1000L;

    /** Whether a red packet created at createTime (millis) is still within its validity. */
    public static boolean isWithinValidTime(long createTime) {
        return System.currentTimeMillis() - createTime < RED_PACKET_VALID_MILLIS;
    }

    /**
     * A helper (lucky bag) message: the nicks, prize number and prize name found in the text are
     * highlighted; the lucky bag name is underlined too when it links somewhere.
     */
    public static SpannableStringBuilder formatHelperText(String msg, String nickName, String name, String giftNum,
                                                          String giftName, String sendUrl, boolean hasSendUrl) {
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        int color = Color.parseColor("#FF3D56");
        for (String word : new String[]{nickName, name, giftNum, giftName}) {
            highlight(builder, msg, word, color, false);
        }
        highlight(builder, msg, sendUrl, Color.parseColor("#34A7FF"), hasSendUrl);
        return builder;
    }

    private static void highlight(SpannableStringBuilder builder, String msg, String word, int color, boolean underline) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        int start = msg.indexOf(word);
        if (start < 0) {
            return;
        }
        builder.setSpan(new ForegroundColorSpan(color), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (underline) {
            builder.setSpan(new UnderlineSpan(), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
