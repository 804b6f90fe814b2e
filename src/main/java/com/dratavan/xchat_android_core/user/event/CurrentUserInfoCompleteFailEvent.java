/*
 * Failure event carrying one immutable message. The constructor sets it without a check and
 * getMessage returns it, so it can be null.
 */
package com.dratavan.xchat_android_core.user.event;

/**
 * 当前用户资料获取失败
 */
public class CurrentUserInfoCompleteFailEvent {
    private final String message;

    public CurrentUserInfoCompleteFailEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
