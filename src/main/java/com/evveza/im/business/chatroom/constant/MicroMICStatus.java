/*
 * Codes for a mic seat's microphone state, open or muted, with zero for an unknown state.
 */
package com.evveza.im.business.chatroom.constant;

public enum MicroMICStatus {
    UNDEFINED(0),   //未知
    OPEN(1),        //开麦成功
    MUTE(2),        //禁麦
    ;

    private final int value;

    MicroMICStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
