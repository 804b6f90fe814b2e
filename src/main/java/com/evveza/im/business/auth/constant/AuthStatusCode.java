/*
 * Lists the authentication states, each carrying an integer code from 0 to 6 that getValue
 * returns.
 */
package com.evveza.im.business.auth.constant;

public enum AuthStatusCode {
    INVALID(0),
    KICK_BY_OTHER_CLIENT(1),
    KICK_BY_SERVER(2),
    UNLOGIN(3),
    LOGINED(4),
    LOGINING(5),
    LOSE_CONNECTION(6),;

    AuthStatusCode(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
