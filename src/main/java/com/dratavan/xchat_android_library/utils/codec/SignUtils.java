package com.dratavan.xchat_android_library.utils.codec;

public class SignUtils {

    /**
     * Upper-case MD5 hex of the text (SignDigest).
     */
    public static String sign(String text) {
        try {
            return SignDigest.digest(text).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
