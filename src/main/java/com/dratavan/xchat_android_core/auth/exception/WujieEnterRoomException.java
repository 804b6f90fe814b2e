/*
 * Checked exception for a failed room entry; its helper builds a message from two codes, the error
 * text, the time, the uid and the room id.
 */
package com.dratavan.xchat_android_core.auth.exception;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;

public class WujieEnterRoomException extends Exception {

    public WujieEnterRoomException(String message) {
        super(message);
    }
    public static String message(int loginErrorCode,int errorCode,String errorMessage,long roomId) {
        // The first separator is an ASCII comma and the rest are full-width, e.g. (1, 2, "x", 9)
        // gives "LoginErrorCode：1,errorCode：2，errorMsg：x，date：…".
        return "LoginErrorCode："+loginErrorCode+",errorCode："+errorCode+"，errorMsg："+errorMessage+"，date："+TimeUtil.getNowDatetime()+"，uid："+ AuthModel.get().getCurrentUid()+"，roomId："+roomId;
    }

    public static boolean isUpdate() {
        // This is false only when the current uid is 0.
        return AuthModel.get().getCurrentUid() == 0 ? false : true;
    }

}
