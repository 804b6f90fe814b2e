package com.dratavan.xchat_android_core.exception;

/**
 * A failure with no known cause.
 */
public class UnKnowException extends Exception {

    public UnKnowException() {
        super("未知错误");
    }
}
