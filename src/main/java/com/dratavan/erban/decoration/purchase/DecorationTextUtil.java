/*
 * Shortens display text such as a nickname: empty or null input gives an empty string, and longer
 * text keeps its first four characters plus an ellipsis.
 */
package com.dratavan.erban.decoration.purchase;

import android.text.TextUtils;

public class DecorationTextUtil {
    //长度超过5时截取前4个字符并加省略号
    public static String truncate(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.length() <= 5) {
            return text;
        }
        try {
            return text.substring(0, 4) + "…";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
