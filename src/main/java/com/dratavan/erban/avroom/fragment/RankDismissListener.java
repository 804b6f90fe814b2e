/*
 * One callback a room rank page calls to close its dialog.
 */
package com.dratavan.erban.avroom.fragment;

/**
 * 房间榜单弹窗里的页面请求关闭弹窗
 */
public interface RankDismissListener {
    void onRankDismissed();
}
