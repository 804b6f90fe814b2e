/*
 * Checked exception carrying a message and an integer result code, both fixed at construction.
 */
package com.dratavan.xchat_android_core.pay.bean;

/**
 * 充值超出限额
 */
public class PmChargeLimitException extends Exception {
    private final int code;

    public PmChargeLimitException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
