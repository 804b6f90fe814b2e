/*
 * Fails fast with a NullPointerException carrying the caller's message, else returns the reference
 * so it can be assigned inline.
 */
package com.dratavan.xchat_android_library.utils;

public class Preconditions {

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
