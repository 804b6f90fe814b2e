/*
 * Null-tolerant emptiness and blankness checks on any CharSequence.
 */
package com.dratavan.xchat_android_library.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(CharSequence cs) {
        // Null skips the loop and an empty sequence runs it zero times, so both reach true; spaces
        // and tabs alone also give true, while " a " stops at 'a' with false.
        if (cs != null) {
            for (int i = 0; i < cs.length(); i++) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
