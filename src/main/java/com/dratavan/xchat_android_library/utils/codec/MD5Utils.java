/*
 * Hashes files with MD5 and writes digests as lower-case hex; toHex is package-visible so other
 * codec classes reuse it.
 */
package com.dratavan.xchat_android_library.utils.codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * Lower-case hex MD5 of the file's content; null for no file.
     */
    public static String getFileMD5(File file) throws IOException {
        if (file == null) {
            return null;
        }
        MessageDigest md5;
        try {
            // Every Java platform must provide MD5, so the checked exception is rethrown unchecked
            // rather than declared.
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // The file is streamed in 8 KB chunks so memory stays fixed for any size; the stream
        // closes even when a read fails, and the IOException reaches the caller.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md5.update(buffer, 0, read);
            }
        }
        return toHex(md5.digest());
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first; masking after the shift drops the
            // sign bits, e.g. byte -1 (0xFF) gives "ff".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
