/*
 * Checked exception that carries only a message and has no extra fields.
 */
package com.dratavan.xchat_android_core.auth.exception;

/**
 * 超级管理员登录需要验证码
 */
public class IsSuperAdminException extends Exception {

    public IsSuperAdminException(String message) {
        super(message);
    }
}
