package com.dratavan.xchat_android_core.exception;

/**
 * A successful answer without the data it should carry.
 */
public class NullDataException extends Exception {

    public NullDataException() {
        super("数据为空");
    }
}
