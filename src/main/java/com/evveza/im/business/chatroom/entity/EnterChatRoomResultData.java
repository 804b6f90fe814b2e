/*
 * Result of entering a room, holding the member field me and the room info.
 */
package com.evveza.im.business.chatroom.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class EnterChatRoomResultData {
    private ChatRoomMember me;
    private ChatRoomInfo chatRoomInfo;
}
