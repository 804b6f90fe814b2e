/*
 * Checked exception for a login failure during room entry; its message helper has the same fields
 * as WujieLoginException.
 */
package com.dratavan.xchat_android_core.auth.exception;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;

public class WujieLoginExceptionByEnterRoom extends Exception {

    public WujieLoginExceptionByEnterRoom(String message) {
        super(message);
    }

    public static String message(int errorCode, String errorMessage, String token) {
        // The separator before the token is an ASCII comma, while the others are full-width, so
        // the text differs from WujieLoginException's.
        return "errorCode："+errorCode+"，errorMsg："+errorMessage+"，date："+TimeUtil.getNowDatetime()+"，uid："+ AuthModel.get().getCurrentUid()+",token："+token;
    }

    public static boolean isUpdate() {
        // This is false only when the current uid is 0.
        return AuthModel.get().getCurrentUid() == 0 ? false : true;
    }

}
