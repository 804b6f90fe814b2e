/*
 * Callbacks for a world member list: the total count, and separate success and failure methods for
 * refreshing, loading more, searching and removing a member.
 */
package com.dratavan.erban.miniworld.view;

import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListMemberInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface MemberListView extends MvpView {
    /**
     * Reported on its own, apart from the member lists.
     */
    void showMemberTotal(int totalSize);

    void onRefreshSuccess(List<MiniWorldMemberListMemberInfo> members);

    /**
     * Each failure callback carries a message string instead of the error.
     */
    void onRefreshFail(String message);

    void onLoadDataSuccess(List<MiniWorldMemberListMemberInfo> members);

    void onLoadDataFail(String message);

    void onSearchSuccess(List<MiniWorldMemberListMemberInfo> members);

    void onSearchFail(String message);

    void onRemoveMemberSuccess();

    void onRemoveMemberFail(String message);
}
