/*
 * Data holder for one withdrawal tier: its id, its amount and a public selected flag.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

import lombok.Data;

/**
 * 红包提现的一档
 */
@Data
public class WithdrawRedListInfo {
    private int packetId;
    private double packetNum;
    public boolean isSelected;
}
