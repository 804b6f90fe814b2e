package com.dratavan.xchat_android_library.utils.encrypt;

import com.dratavan.xchat_android_library.utils.codec.PwdCodec;

public class EncryptUtil {

    /**
     * A password as sent to the server (PwdCodec's encoding).
     */
    public static String encrypt(String password) {
        return PwdCodec.encode(password);
    }
}
