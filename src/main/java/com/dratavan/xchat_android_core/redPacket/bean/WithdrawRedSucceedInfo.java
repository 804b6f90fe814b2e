/*
 * Data holder for the red packet amount left after a withdrawal.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

import lombok.Data;

/**
 * 红包提现后剩余的红包金额
 */
@Data
public class WithdrawRedSucceedInfo {
    private double packetNum;
}
