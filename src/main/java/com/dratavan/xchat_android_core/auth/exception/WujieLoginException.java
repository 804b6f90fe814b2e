/*
 * Checked exception for a failed login; its helper records the error code and text, the time, the
 * current uid and the token.
 */
package com.dratavan.xchat_android_core.auth.exception;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;

public class WujieLoginException extends Exception {

    public WujieLoginException(String message) {
        super(message);
    }

    /**
     * For example, (5, "x", "t") gives "errorCode：5，errorMsg：x，date：<now>，uid：<uid>，token：t".
     */
    public static String message(int errorCode, String errorMessage, String token) {
        return "errorCode："+errorCode+"，errorMsg："+errorMessage+"，date："+TimeUtil.getNowDatetime()+"，uid："+ AuthModel.get().getCurrentUid()+"，token："+token;
    }

    /**
     * This is false only when the current uid is 0.
     */
    public static boolean isUpdate() {
        return AuthModel.get().getCurrentUid() == 0 ? false : true;
    }
}
