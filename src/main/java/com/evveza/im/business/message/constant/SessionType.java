/*
 * Conversation kinds, each with an int code; forNumber maps a code back to its constant.
 */
package com.evveza.im.business.message.constant;

public enum SessionType {

    UNDEFINED(0),// 未定义
    CHATROOM(1),// 聊天室
    SYSTEM(2),// 一般指系统通知
    P2P(3),// 好友聊天
    TEAM(4);// 群组聊天

    SessionType(int value) {
        this.value = value;
    }

    /**
     * Scans every constant linearly, so forNumber(3) gives P2P; a code that matches none, such as
     * 9, yields UNDEFINED instead of null or an exception.
     */
    public static SessionType forNumber(int val) {
        SessionType[] arrTypes = SessionType.values();
        for (int i = 0; i < arrTypes.length; i++) {
            if (val == arrTypes[i].getValue())
                return arrTypes[i];
        }
        return SessionType.UNDEFINED;
    }

    private final int value;

    public int getValue() {
        return this.value;
    }
}
