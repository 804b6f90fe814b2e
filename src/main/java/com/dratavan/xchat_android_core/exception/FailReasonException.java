package com.dratavan.xchat_android_core.exception;

/**
 * A failure the server (or IM service) explained: its message and code.
 */
public class FailReasonException extends Exception {

    private final int code;

    public FailReasonException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
