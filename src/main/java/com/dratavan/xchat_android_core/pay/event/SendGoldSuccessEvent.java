/*
 * Immutable event carrying the boxed integer returned after gold is sent, which may be null.
 */
package com.dratavan.xchat_android_core.pay.event;

/**
 * 赠送金币成功，data 为服务器返回的余额
 */
public class SendGoldSuccessEvent {
    private final Integer data;

    public SendGoldSuccessEvent(Integer data) {
        this.data = data;
    }

    public Integer getData() {
        return data;
    }
}
