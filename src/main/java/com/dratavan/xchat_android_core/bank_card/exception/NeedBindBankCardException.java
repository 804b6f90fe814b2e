/*
 * Checked exception that keeps the server message together with an int code, read back through
 * getCode.
 */
package com.dratavan.xchat_android_core.bank_card.exception;

/**
 * 快捷支付前需要先绑定银行卡
 */
public class NeedBindBankCardException extends Exception {
    private final int code;

    public NeedBindBankCardException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
