/*
 * Serializable data holder for one user's wallet balances, all stored as doubles, plus the amount
 * credited after an exchange and whether gold can be sent.
 */
package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 钱包：金币、钻石、紫晶、黑钻等余额
 */
@Data
public class WalletInfo implements Serializable {
    private long uid;
    /** 金币总数 */
    private double goldNum;
    /** 充值所得金币 */
    public double chargeGoldNum;
    /** 贵族返还金币 */
    public double nobleGoldNum;
    public double diamondNum;
    private double depositNum;
    private double amethystNum;
    private double blackDiamondNum;
    /** 兑换后到账的数量 */
    private int amount;
    /** 是否可以赠送金币 */
    private boolean sendGold;
}
