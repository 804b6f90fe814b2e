/*
 * Starts the auth model's logout and sets the first-QQ preference flag back to true. One variant
 * binds the Rx chain to a Context and the other does not. Both show errors as a toast. The flag is
 * set as soon as subscribe() returns, not in a completion callback.
 */
package com.dratavan.erban.ui.login.helper;

import android.content.Context;

import com.dratavan.xchat_android_core.PreferencesUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

public class LogoutHelper {
    /**
     * 登出
     */
    public static void logout(Context context) {
        // The chain is tied to RxHelper.bindContext(context); logout() has no such binding.
        AuthModel.get().logout().compose(RxHelper.bindContext(context))
                .doOnError(throwable -> ToastUtils.show(throwable.getMessage()))
                .subscribe();
        PreferencesUtils.setFristQQ(true);
    }


    public static void logout() {
        AuthModel.get().logout().doOnError(throwable -> ToastUtils.show(throwable.getMessage()))
                .subscribe();
        PreferencesUtils.setFristQQ(true);
    }
}
