package com.dratavan.erban.util;

import android.content.Context;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.entity.AccountInfo;

/**
 * Logs the account back into the IM services when the app returns to the foreground. Only one
 * login runs at a time; init and reset clear that state (after the user's session is set up
 * again, or changed).
 */
public final class ImLoginEntry {

    private static volatile boolean loggingIn;

    private ImLoginEntry() {
    }

    public static void init() {
        loggingIn = false;
    }

    public static void reset() {
        loggingIn = false;
    }

    public static void loginIm(Context context) {
        AccountInfo accountInfo = AuthModel.get().getCurrentAccountInfo();
        if (accountInfo == null || loggingIn) {
            return;
        }
        loggingIn = true;
        AuthModel.get().imLogin(accountInfo)
                .doFinally(() -> loggingIn = false)
                .subscribe((s, throwable) -> {
                });
    }
}
