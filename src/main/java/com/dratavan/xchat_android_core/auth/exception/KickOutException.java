/*
 * Checked exception whose message helper joins the given url with the current time and AuthModel's
 * current uid.
 */
package com.dratavan.xchat_android_core.auth.exception;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;

/**
 * 描述:踢出登录到异常
 */
public class KickOutException extends Exception {

    public KickOutException(String message) {
        super(message);
    }

    public static String message(String url) {
        // The date and uid are read when this is called, not when the exception is thrown.
        return "url："+url+"，date："+TimeUtil.getNowDatetime()+"，uid："+ AuthModel.get().getCurrentUid();
    }
}
