/*
 * Recharge product row. The only constructor takes the money amount, and Lombok supplies accessors
 * for the remaining fields.
 */
package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 充值商品
 */
@Data
public class ChargeBean implements Serializable {
    public int chargeProdId;
    public String prodName;
    public int money;
    private int giftGoldNum;
    private int channel;
    public boolean isSelected;

    public ChargeBean(int money) {
        this.money = money;
    }
}
