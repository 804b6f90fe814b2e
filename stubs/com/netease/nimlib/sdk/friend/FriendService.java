// Stand-in for the NetEase IM SDK's FriendService: friends, black list and per-account alert switches.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public interface FriendService {
    List<String> getFriendAccounts();

    boolean isMyFriend(String account);

    List<String> getBlackList();

    boolean isInBlackList(String account);

    InvocationFuture<Void> addToBlackList(String account);

    InvocationFuture<Void> removeFromBlackList(String account);

    boolean isNeedMessageNotify(String account);

    InvocationFuture<Void> setMessageNotify(String account, boolean notify);
}
