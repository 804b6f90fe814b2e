/*
 * Checked exception carrying a message and an integer result code, both fixed at construction.
 */
package com.dratavan.xchat_android_core.pay.bean;

/**
 * 未实名认证，不能充值或提现
 */
public class NotRealNameYetException extends Exception {
    private final int code;

    public NotRealNameYetException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
