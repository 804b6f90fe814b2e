// Part of the stand-in for the NetEase IM UI kit: user profiles for the kit's views, from the IM SDK.
package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoProvider {

    public UserInfo getUserInfo(String account) {
        return NimUserInfoCache.getInstance().getUserInfo(account);
    }
}
