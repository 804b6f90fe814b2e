/*
 * Converts bytes to little-endian 32-bit words, runs the XXTEA rounds on them and converts the
 * result back. encrypt appends the byte length as an extra word before ciphering. decrypt rejects
 * input too small to hold two words, then checks the recovered length against the word count.
 */
package com.evveza.im.process;

import java.nio.charset.Charset;

/**
 * XXTEA block cipher of the long link. The data length travels inside the last word, so decrypt
 * gives back exactly what was encrypted; keys are cut or zero-padded to 16 bytes. Data that was
 * not made by encrypt with the same key decrypts to null.
 */
public final class Xxtea {
    private static final int DELTA = 0x9E3779B9;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Xxtea() {
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0) {
            return data;
        }
        return toBytes(encrypt(toInts(data, true), toInts(fixKey(key), false)), false);
    }

    public static byte[] encrypt(byte[] data, String key) {
        return encrypt(data, key == null ? new byte[0] : key.getBytes(UTF_8));
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0) {
            return data;
        }
        // Ciphertext is always whole words, at least one data word plus the length word, so any
        // other size returns null at once.
        if (data.length % 4 != 0 || data.length < 8) {
            return null;
        }
        return toBytes(decrypt(toInts(data, false), toInts(fixKey(key), false)), true);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return decrypt(data, key == null ? new byte[0] : key.getBytes(UTF_8));
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        int z = v[n], y, sum = 0, e, p;
        // The round count is 6 + 52/words: 2 words give 32 rounds, and 53 or more give 6.
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        int z, y = v[0], e, p;
        int q = 6 + 52 / (n + 1);
        // Decryption starts from encryption's final sum (rounds times DELTA, wrapping) and
        // subtracts DELTA each round until it reaches zero, undoing the words in reverse order.
        int sum = q * DELTA;
        while (sum != 0) {
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    private static int[] toInts(byte[] data, boolean includeLength) {
        // The word count rounds up: 5 bytes take 2 words, and with includeLength a third word
        // holds the 5.
        int n = (data.length & 3) == 0 ? (data.length >>> 2) : ((data.length >>> 2) + 1);
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        for (int i = 0; i < data.length; i++) {
            // Byte i goes into word i/4 at bit 8*(i%4), so bytes 01 02 03 04 form 0x04030201.
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toBytes(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            n -= 4;
            // The stored length must fall within the last data word. With 3 data words (12 bytes),
            // m must be 9 to 12, else the result is null.
            if (m < n - 3 || m > n) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            // The unsigned shift and the byte cast keep only the low 8 bits of each shifted word.
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
