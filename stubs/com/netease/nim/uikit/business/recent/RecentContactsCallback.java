// Stand-in for the NetEase IM UI kit's RecentContactsCallback: what a recent-contacts list tells its screen (the app's lists only hold one).
package com.netease.nim.uikit.business.recent;

public interface RecentContactsCallback {
}
