/*
 * Holds a room id and its connection status. Both are set in the constructor and exposed only
 * through getters, with no setters.
 */
package com.evveza.im.business.chatroom.entity;

import com.evveza.im.business.chatroom.constant.ChatRoomStatus;

public class ChatRoomStatusChangeData {
    private long chatRoomId;
    private ChatRoomStatus chatRoomStatus;

    public ChatRoomStatusChangeData(long id, ChatRoomStatus status) {
        chatRoomId = id;
        chatRoomStatus = status;
    }

    public long getChatRoomId() {
        return chatRoomId;
    }

    public ChatRoomStatus getChatRoomStatus() {
        return chatRoomStatus;
    }
}
