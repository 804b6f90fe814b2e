// Stand-in for the NetEase IM UI kit's OnlineStateChangeObserver: contacts whose online state changed.
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
