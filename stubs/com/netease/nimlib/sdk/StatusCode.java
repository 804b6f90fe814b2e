// Stand-in for the NetEase IM SDK's StatusCode: the account's online state.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNDEFINED, INVALID, UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, SYNCING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN,
    VER_ERROR, PWD_ERROR;

    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == VER_ERROR || this == PWD_ERROR;
    }

    public boolean shouldReLogin() {
        return this == UNLOGIN || this == NET_BROKEN;
    }
}
