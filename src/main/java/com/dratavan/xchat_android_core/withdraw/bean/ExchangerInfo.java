/*
 * One public double field, read and written directly with no accessors.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

/**
 * 兑换后的钻石余额
 */
public class ExchangerInfo {
    public double diamondNum;
}
