/*
 * Codes for whether a mic seat is locked or unlocked, with zero meaning unknown; MicroInfo reports
 * this per seat.
 */
package com.evveza.im.business.chatroom.constant;

public enum MicroPositionStatus {
    UNDEFINED(0),   //未知
    UNLOCK(1),      //未锁定
    LOCK(2),        //已锁定
    ;

    private final int value;

    MicroPositionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
