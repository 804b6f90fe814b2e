/*
 * Gives the fetch order codes: descending is 1 and ascending is 2, with no zero constant.
 */
package com.evveza.im.business.chatroom.constant;

public enum FetchSortType {
    DESC(1),
    ASC(2),
    ;

    private final int value;

    FetchSortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
