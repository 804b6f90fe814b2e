/*
 * Mutable request for an action on one member of one room. The constructor sets only the two ids,
 * so enable stays false and both maps stay null until set.
 */
package com.evveza.im.business.chatroom.entity;

import java.util.Map;

import lombok.Data;

@Data
public class ChatRoomMemberOption {
    private long roomId;
    private long userId;
    private boolean enable;
    private Map<String, String> ext; // 扩展字段
    private Map<String, String> notifyExt; // 通知扩展字段

    public ChatRoomMemberOption(long roomId, long userId) {
        this.roomId = roomId;
        this.userId = userId;
    }
}
