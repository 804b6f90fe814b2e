/*
 * Serializable data holder for a user's red packet account: its balance, registerCout and charge
 * bonus.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 红包账户信息
 */
@Data
public class RedPacketInfo implements Serializable {
    private long uid;
    private double packetNum;
    private int registerCout;
    private double chargeBonus;
}
