/*
 * Checked exception with a helper that joins a type and an error message into one string, plus a
 * check on the current uid.
 */
package com.dratavan.xchat_android_core.auth.exception;

import com.dratavan.xchat_android_core.auth.AuthModel;

public class CommonException extends Exception {
    public CommonException(String message) {
        super(message);
    }

    public static String message(String type, String errorMsg) {
        return "type：" + type + "，errorMsg：" + errorMsg;
    }

    public static boolean isUpdate() {
        // Returns false when AuthModel reports uid 0 and true for any other value, negative ones
        // included.
        return AuthModel.get().getCurrentUid() == 0 ? false : true;
    }
}
