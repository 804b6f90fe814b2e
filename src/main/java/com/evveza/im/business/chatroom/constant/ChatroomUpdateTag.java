/*
 * Names which chat room field an update carries; ChatRoomUpdateInfo uses these constants as keys
 * of its map of new values.
 */
package com.evveza.im.business.chatroom.constant;

public enum ChatroomUpdateTag {
    UNDEFINED(0),
    UPDATE_CHATROOM_NAME(1),    // 更新聊天室名字
    UPDATE_ANNOUNCEMENT(2),    // 更新聊天室公告
    ;

    private final int value;
    ChatroomUpdateTag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
