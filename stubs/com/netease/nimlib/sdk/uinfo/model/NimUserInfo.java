// Stand-in for the NetEase IM SDK's NimUserInfo: a user's profile as the IM keeps it.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

public interface NimUserInfo extends UserInfo {
    GenderEnum getGenderEnum();
}
