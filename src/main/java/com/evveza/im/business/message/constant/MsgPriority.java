/*
 * Message priority levels, each carrying a fixed int value that getValue returns.
 */
package com.evveza.im.business.message.constant;

/**
 * @class desc 消息优先级
 */
public enum MsgPriority {
    high(4),
    medium(5),
    low(6);

    MsgPriority(int val) {
        this.value = val;
    }

    private final int value;

    public int getValue() {
        return value;
    }

}
