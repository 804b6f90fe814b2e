/*
 * Static shortcuts to the core singletons: the cached logged-in user's info from UserModel and the
 * current uid from AuthModel.
 */
package com.dratavan.erban.utils;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * <p> 获取用户信息</p>
 */

public class UserUtils {
    public static UserInfo getCachedUserInfo(){

        return UserModel.get().getCacheLoginUserInfo();
    }

    public static long getCurrentUid() {
        return AuthModel.get().getCurrentUid();
    }
}
