/*
 * Null-tolerant text helpers for emptiness checks, copying to the clipboard and building colored
 * spans. Both span builders turn null text into an empty string before building the
 * SpannableString.
 */
package com.dratavan.xchat_android_core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextUtils {

    /**
     * Delegates to android.text.TextUtils, written out in full because this class has the same
     * name.
     */
    public static boolean isEmpty(CharSequence text) {
        return android.text.TextUtils.isEmpty(text);
    }

    /**
     * Empty, or only whitespace, or the text "null".
     */
    public static boolean isEmptyText(String text) {
        // The text is trimmed first, so "  null " also counts as empty. The comparison is
        // case-sensitive, so "NULL" does not.
        return text == null || text.trim().isEmpty() || "null".equals(text.trim());
    }

    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // Replaces the current clip. When the clipboard service is missing the call does
            // nothing.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static CharSequence textColors(String text, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // Colors the whole text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end
        // uncolored.
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * first in firstColor, a line break, then second in secondColor.
     */
    public static CharSequence textTwoColorsWithchangeLine(String first, String second, int firstColor, int secondColor) {
        String one = first == null ? "" : first;
        String two = second == null ? "" : second;
        SpannableString span = new SpannableString(one + "\n" + two);
        // For first "ab" and second "cd" the text is "ab\ncd". firstColor covers 0..2, the newline
        // at 2 gets no color, and secondColor covers 3..5.
        span.setSpan(new ForegroundColorSpan(firstColor), 0, one.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(secondColor), one.length() + 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
