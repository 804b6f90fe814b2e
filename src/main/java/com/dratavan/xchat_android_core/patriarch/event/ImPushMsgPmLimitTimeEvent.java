/*
 * Immutable event carrying the text of a patriarch-mode time-limit push, set once in the
 * constructor.
 */
package com.dratavan.xchat_android_core.patriarch.event;

/**
 * 家长模式的限时推送，data 为提示内容
 */
public class ImPushMsgPmLimitTimeEvent {
    private String data;

    public ImPushMsgPmLimitTimeEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
