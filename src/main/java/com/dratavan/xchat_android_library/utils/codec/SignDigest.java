package com.dratavan.xchat_android_library.utils.codec;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The request signature: MD5 of the text, lower-case hex.
 */
public class SignDigest {

    public static String digest(String text) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        return MD5Utils.toHex(md5.digest(text.getBytes(Charset.forName("UTF-8"))));
    }
}
