/*
 * Turns bytes into lowercase hex, two digits per byte with the high nibble first. A null array
 * gives an empty string.
 */
package com.evveza.im.process;

public final class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops the sign bits, so byte -1 gives "ff".
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }
}
