/*
 * Maps the integer reason codes for being removed from a chat room to enum constants. forNumber
 * scans the constants one by one and falls back to UNKNOWN when no constant carries the given
 * code.
 */
package com.evveza.im.business.chatroom.constant;

public enum ChatRoomKickOutReason {
    UNKNOWN(0),
    CHAT_ROOM_INVALID(1),  // 聊天室非法（由于帐号或APP被封禁导致聊天或缓存的聊天室失效）
    KICK_OUT_BY_PERSON(2),  // 被人从聊天室踢出
    KICK_OUT_BY_CONFLICT_LOGIN(3),  // 多端登录冲突
    BE_BLACKLISTED(4),  // 被拉入黑名单
    ;
    private int value;

    ChatRoomKickOutReason(int value) {
        this.value = value;
    }

    /**
     * Example: forNumber(4) returns BE_BLACKLISTED, while forNumber(7) or any negative code
     * returns UNKNOWN, never null.
     */
    public static ChatRoomKickOutReason forNumber(int value) {
        for (ChatRoomKickOutReason it : ChatRoomKickOutReason.values()) {
            if (it.getValue() == value) {
                return it;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
