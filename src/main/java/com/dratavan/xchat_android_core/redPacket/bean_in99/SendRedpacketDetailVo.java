/*
 * Describes one sent red packet: its type, amount, count, how many were claimed and creation time,
 * with Lombok accessors.
 */
package com.dratavan.xchat_android_core.redPacket.bean_in99;

import lombok.Data;

@Data
public class SendRedpacketDetailVo {

    /**
     * 红包类型
     */
    private String type;
    /**
     * 金额
     */
    private int amount;
    /**
     * 数量
     */
    private int num;
    /**
     * 被领取次数
     */
    private int claimedNum;
    /**
     * 创建时间
     */
    private long createTime;
}
