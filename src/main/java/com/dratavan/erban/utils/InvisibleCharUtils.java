package com.dratavan.erban.utils;

import java.util.regex.Pattern;

/**
 * Nicknames may hold characters that print as nothing (zero-width spaces and joiners, direction
 * marks, the byte-order mark, filler characters). They are shown as "?" so such a name still shows
 * something, or removed where the text is compared or sent on.
 */
public final class InvisibleCharUtils {

    private static final String INVISIBLE_CHAR_PATTERN =
            "[\\u0000-\\u0008\\u000B\\u000C\\u000E-\\u001F\\u007F\\u00AD\\u115F\\u1160\\u180E"
                    + "\\u200B-\\u200F\\u202A-\\u202E\\u2060-\\u206F\\u3164\\uFEFF\\uFFA0]";

    private static final Pattern PATTERN = Pattern.compile(INVISIBLE_CHAR_PATTERN);

    private InvisibleCharUtils() {
    }

    /** The pattern (for String.replaceAll) that matches one invisible character. */
    public static String getInvisibleCharPattern() {
        return INVISIBLE_CHAR_PATTERN;
    }

    /** Each invisible character becomes "?"; null becomes "". */
    public static String replaceInvisibleChars(String text) {
        if (text == null) {
            return "";
        }
        return PATTERN.matcher(text).replaceAll("?");
    }

    /** Drops the invisible characters; null becomes "". */
    public static String removeInvisibleChars(String text) {
        if (text == null) {
            return "";
        }
        return PATTERN.matcher(text).replaceAll("");
    }
}
