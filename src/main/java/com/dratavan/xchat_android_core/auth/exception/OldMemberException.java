/*
 * Checked exception built from a server result and the openid of the login attempt.
 */
package com.dratavan.xchat_android_core.auth.exception;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * QQ 登录的是老会员，需选择绑定方式
 */
public class OldMemberException extends Exception {
    private final String openid;

    public OldMemberException(ServiceResult<?> result, String openid) {
        // A null result gives a null message instead of a NullPointerException; otherwise the
        // result's own message is used.
        super(result == null ? null : result.getMessage());
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
