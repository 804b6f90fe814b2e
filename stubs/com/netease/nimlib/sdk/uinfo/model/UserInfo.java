// Stand-in for the NetEase IM SDK's UserInfo: the account, name and avatar of a user.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
