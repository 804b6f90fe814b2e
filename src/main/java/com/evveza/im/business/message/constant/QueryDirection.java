/*
 * Two query directions, each with an int code that getValue returns.
 */
package com.evveza.im.business.message.constant;

public enum QueryDirection {

    QUERY_OLD(1),

    QUERY_NEW(2);


    QueryDirection(int direction) {
        this.value = direction;
    }

    private final int value;

    public int getValue() {
        return this.value;
    }
}
