// Part of the stand-in for the NetEase IM SDK: a user profile as the in-process IM keeps it.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

class LocalUser implements NimUserInfo {
    private final String account;
    private final String name;
    private final String avatar;

    LocalUser(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public GenderEnum getGenderEnum() {
        return GenderEnum.UNKNOWN;
    }
}
