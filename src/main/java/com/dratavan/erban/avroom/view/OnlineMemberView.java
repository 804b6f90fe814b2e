/*
 * Callbacks for loading online chat members page by page, each page with an int type, and for a
 * separate noble member list.
 */
package com.dratavan.erban.avroom.view;

import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface OnlineMemberView extends MvpView {

    void onRequestChatMemberByPageSuccess(List<OnlineChatMember> chatRoomMembers, int type);

    /**
     * Failures carry both error text and a result code.
     */
    void onRequestChatMemberByPageFail(String error, int resCode);

    void onRequestNobleMemberSuccess(List<OnlineChatMember> result);
}
