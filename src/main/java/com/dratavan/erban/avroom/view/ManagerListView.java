/*
 * Adds results of loading the room's managers, as chat room members, to the manager-marking
 * callbacks.
 */
package com.dratavan.erban.avroom.view;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;

import java.util.List;

/**
 * 房间View
 */
public interface ManagerListView extends ManagerMarkView {

    void queryManagerListSuccess(List<ChatRoomMember> data);

    void queryManagerListFail(int code);
}
