package com.dratavan.xchat_android_core.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(CharSequence cs) {
        return cs == null || cs.toString().trim().isEmpty();
    }

    /**
     * Keeps only letters (Latin or CJK) and digits, e.g. for bank names and card holders.
     */
    public static String checkIsNumOrWorld(String text) {
        return text == null ? "" : text.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
    }

    public static int toInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
