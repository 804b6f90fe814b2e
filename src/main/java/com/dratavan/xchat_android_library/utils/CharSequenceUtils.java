/*
 * Returns true for a null or zero-length sequence; whitespace counts as content.
 */
package com.dratavan.xchat_android_library.utils;

public class CharSequenceUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
