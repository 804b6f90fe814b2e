/*
 * Pairs each chat room member type with a fixed integer code, read back through getValue.
 */
package com.evveza.im.business.chatroom.constant;

public enum ChatRoomMemberType {
    UNDEFINED(0),
    BLOCK(1),
    MUTE(2),
    KICK(3),
    NORMAL(4);

    final  int value;

    ChatRoomMemberType(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }
}
