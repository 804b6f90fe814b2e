package com.dratavan.xchat_android_core.utils.net;

/**
 * The payment password is wrong.
 */
public class PasswordNotRightExeption extends Exception {

    public PasswordNotRightExeption(String message) {
        super(message);
    }
}
