/*
 * Direct Throwable subclass with message or cause constructors, so catch(Exception) misses it.
 */
package com.dratavan.xchat_android_core.exception;

/**
 * 图片不合法异常
 */

public class PicInvalidException extends Throwable {

    public PicInvalidException(String message) {
        super(message);
    }

    public PicInvalidException(Throwable cause) {
        super(cause);
    }
}
