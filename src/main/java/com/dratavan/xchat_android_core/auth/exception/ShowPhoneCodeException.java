/*
 * Checked exception that carries the message plus one boolean flag, read back through
 * isShowPhoneCode.
 */
package com.dratavan.xchat_android_core.auth.exception;

/**
 * 登录需要短信验证码
 */
public class ShowPhoneCodeException extends Exception {
    private final boolean showPhoneCode;

    public ShowPhoneCodeException(String message, boolean showPhoneCode) {
        super(message);
        this.showPhoneCode = showPhoneCode;
    }

    public boolean isShowPhoneCode() {
        return showPhoneCode;
    }
}
