package com.dratavan.xchat_android_library.utils.codec;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with Base64 text, for passwords sent to the server and the room
 * password, which is stored encoded and decoded again for display.
 */
public class PwdCodec {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final String KEY = "xc_pwd_k";

    public static String encrypt(String text) throws Exception {
        return encrypt(text, KEY);
    }

    /**
     * The key needs at least 8 bytes (DES uses the first 8).
     */
    public static String encrypt(String text, String key) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(bytes, UTF_8);
    }

    /**
     * The same text always gives the same code, so stored codes can be compared.
     */
    public static String encode(String text) {
        try {
            return encrypt(text, KEY);
        } catch (Exception e) {
            throw new IllegalArgumentException("encode failed", e);
        }
    }

    /**
     * Fails (IllegalArgumentException) for text that encode did not make.
     */
    public static String decode(String text) {
        try {
            return decrypt(text, KEY);
        } catch (Exception e) {
            throw new IllegalArgumentException("decode failed", e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF_8))));
        return cipher;
    }
}
