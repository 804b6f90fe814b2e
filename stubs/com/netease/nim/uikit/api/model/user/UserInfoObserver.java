// Stand-in for the NetEase IM UI kit's UserInfoObserver: users whose profile changed.
package com.netease.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
