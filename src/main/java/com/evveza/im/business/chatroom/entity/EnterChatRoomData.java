/*
 * Enter-room request: the room id comes from the constructor, and the token stays null until set.
 */
package com.evveza.im.business.chatroom.entity;

import lombok.Data;

@Data
public class EnterChatRoomData {
    private long roomId;
    private String token;

    public EnterChatRoomData(long roomId) {
        this.roomId = roomId;
    }
}
