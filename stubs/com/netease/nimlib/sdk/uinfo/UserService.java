// Stand-in for the NetEase IM SDK's UserService: the user profiles known to the IM.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    NimUserInfo getUserInfo(String account);

    List<NimUserInfo> getUserInfoList(List<String> accounts);

    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
