/*
 * Adds member search results, by keyword or by page, to the online-member callbacks; keyword
 * search failures arrive as an error string.
 */
package com.dratavan.erban.avroom.view;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;

import java.util.List;

public interface MemberSearchView extends OnlineMemberView {

    void onRequestMemberByKeywordSuccess(List<ChatRoomMember> chatRoomMembers);

    void onRequestMemberByKeywordFail(String error);

    void onRequestMemberByPageSuccess(List<ChatRoomMember> chatRoomMembers, int type);
}
