/*
 * Throwable carrying error text, with two string error codes as constants. It extends Throwable
 * directly, so a catch of Exception won't catch it.
 */
package com.dratavan.xchat_android_core.exception;

public class ErrorThrowable extends Throwable {

    public static final String ROOM_INFO_NULL_ERROR = "50012";

    public static final String ACCOUNT_NULL_ERROR = "500100";

    public @interface ErrorStr {}

    public ErrorThrowable(String message) {
        super(message);
    }

    public ErrorThrowable(String message, Throwable cause) {
        super(message, cause);
    }

    public ErrorThrowable(Throwable cause) {
        super(cause);
    }
}
