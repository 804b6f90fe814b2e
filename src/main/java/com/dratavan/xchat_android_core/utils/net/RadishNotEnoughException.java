package com.dratavan.xchat_android_core.utils.net;

/**
 * The server's answer for too few radishes for the gift (code 881201).
 */
public class RadishNotEnoughException extends Exception {

    public RadishNotEnoughException(String message) {
        super(message);
    }
}
