/*
 * Checked exception that pairs the server's message with a long time value, which is read back
 * through getDate.
 */
package com.dratavan.xchat_android_core.auth.exception;

/**
 * 账号或设备被封，date 为解封时间
 */
public class BanAccountException extends Exception {
    private final long date;

    public BanAccountException(String message, long date) {
        super(message);
        this.date = date;
    }

    public long getDate() {
        return date;
    }
}
