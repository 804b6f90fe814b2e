/*
 * Each public method passes its value through longOf and differs only in the result type or a
 * final step. The int variants cast the long, remainMillisOf floors it at zero, and the account
 * variants turn it into decimal text.
 */
package com.dratavan.xchat_android_library.utils;

/**
 * Lenient conversions of accounts (uids), codes and counts that arrive as strings or numbers:
 * null, blank or unparsable values give 0.
 */
public class AccountUtils {

    private static long longOf(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            // Numbers convert directly, truncating toward zero: a Double of 12.9 gives 12.
            return ((Number) value).longValue();
        }
        String text = value.toString().trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                // Fallback for decimal or exponent text: "12.7" gives 12 and "1e3" gives 1000.
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static long toLong(Object value) {
        return longOf(value);
    }

    public static long parseLong(Object value) {
        return longOf(value);
    }

    public static long str2long(Object value) {
        return longOf(value);
    }

    public static long stringToLong(Object value) {
        return longOf(value);
    }

    public static long toUid(Object account) {
        return longOf(account);
    }

    public static long remainMillisOf(Object millis) {
        return Math.max(0, longOf(millis));
    }

    public static int toInt(Object value) {
        // The cast keeps the low 32 bits, so longs outside int range wrap: 4294967297 gives 1. The
        // other int variants behave the same.
        return (int) longOf(value);
    }

    public static int parseInt(Object value) {
        return (int) longOf(value);
    }

    public static int toInteger(Object value) {
        return (int) longOf(value);
    }

    public static int parseInteger(Object value) {
        return (int) longOf(value);
    }

    public static Integer stringToInteger(Object value) {
        return (int) longOf(value);
    }

    public static int parseCode(Object code) {
        return (int) longOf(code);
    }

    public static int parseLevel(Object level) {
        return (int) longOf(level);
    }

    /**
     * The account as the IM layer names it: the uid's decimal string.
     */
    public static String toAccount(Object uid) {
        // A null or unparsable uid comes out as "0".
        return String.valueOf(longOf(uid));
    }

    public static String formatAccount(Object account) {
        return toAccount(account);
    }
}
