/*
 * Builds random strings of letters and digits from one shared SecureRandom.
 */
package com.dratavan.xchat_android_library.utils;

import java.security.SecureRandom;

public class RandomUtil {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * length random letters and digits.
     */
    public static String randomString(int length) {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks an index from 0 to 61 with equal odds, so each character is one of
            // the 62 in CHARS; length 0 gives an empty string.
            text.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return text.toString();
    }
}
