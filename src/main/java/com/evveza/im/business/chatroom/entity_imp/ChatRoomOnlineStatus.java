/*
 * Mutable pair of an in-room flag and a room status; Lombok @Data generates its accessors.
 */
package com.evveza.im.business.chatroom.entity_imp;

import com.evveza.im.business.chatroom.constant.ChatRoomStatus;

import lombok.Data;

@Data
public class ChatRoomOnlineStatus {

    private boolean isInRoom = false;
    private ChatRoomStatus chatRoomStatus = ChatRoomStatus.UNDEFINED;
}
