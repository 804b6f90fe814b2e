/*
 * Checked exception carrying a message and an integer result code, both fixed at construction.
 */
package com.dratavan.xchat_android_core.pay.bean;

/**
 * 需跳转第三方页面支付，message 为支付链接
 */
public class JDTPException extends Exception {
    private final int code;

    public JDTPException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
