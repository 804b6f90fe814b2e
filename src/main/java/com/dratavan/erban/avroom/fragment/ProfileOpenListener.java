/*
 * Callbacks between room rank pages and their dialog; every method defaults to doing nothing.
 */
package com.dratavan.erban.avroom.fragment;

/**
 * 房间榜单各页与所在弹窗之间的回调：打开了用户资料、要求刷新、切换到某一页；
 * 各方只覆盖自己处理的那些
 */
public interface ProfileOpenListener {

    default void onProfileOpen() {
    }

    default void refresh() {
    }

    default void switchPage(int position) {
    }
}
