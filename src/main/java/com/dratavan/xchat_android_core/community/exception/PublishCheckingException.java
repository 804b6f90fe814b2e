package com.dratavan.xchat_android_core.community.exception;

/**
 * The dynamic was published and waits for review (code 2001).
 */
public class PublishCheckingException extends Exception {

    public final int code;

    public PublishCheckingException(String message, int code) {
        super(message);
        this.code = code;
    }
}
