/*
 * Event carrying the ExchangerInfo passed in. The reference is stored as given, so later changes
 * to that object show through getData.
 */
package com.dratavan.xchat_android_core.withdraw.event;

import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;

/**
 * 兑换完成，带回兑换后的钻石余额
 */
public class ExchangeInfoEvent {
    private final ExchangerInfo data;

    public ExchangeInfoEvent(ExchangerInfo data) {
        this.data = data;
    }

    public ExchangerInfo getData() {
        return data;
    }
}
