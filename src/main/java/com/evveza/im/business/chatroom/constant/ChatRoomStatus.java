/*
 * Enumerates the states of a chat room connection, from entering to in room, failure,
 * disconnection or server kick, each with a fixed integer code.
 */
package com.evveza.im.business.chatroom.constant;

public enum ChatRoomStatus {
    UNDEFINED(0),
    ENTERING(1),  // 进入中
    IN_ROOM(2), // 已经在聊天室中
    ENTER_FAILED(3), // 进入聊天室失败
    LOSE_CONNECTION(4), //聊天室连接断开
    SERVER_KICKED(5),  //聊天室被服务端踢了
    ;

    final int value;

    ChatRoomStatus(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }
}
