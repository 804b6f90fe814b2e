package com.dratavan.xchat_android_core.super_admin.model.exception;

/**
 * A super admin can't join room games (code 18008).
 */
public class SAdminCannotGameException extends Exception {

    public SAdminCannotGameException(String message) {
        super(message);
    }
}
