/*
 * Data holder pairing the exchange multiple with its rate, both set through Lombok setters.
 */
package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 钻石兑换金币的参数：倍数和汇率
 */
@Data
public class ExchangeParam implements Serializable {
    private long multiple;
    private double rate;
}
