/*
 * Holds a user's received red-packet totals and the per-packet detail list, with Lombok generating
 * accessors and equality that also includes the BaseDetailVo fields.
 */
package com.dratavan.xchat_android_core.redPacket.bean_in99;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ReceiveRedpacketVo extends BaseDetailVo {

    /**
     * 总领取金额
     */
    private int totalReceiveAmount;
    /**
     * 总领取红包数量
     */
    private int totalReceiveNum;
    /**
     * 手气最佳数量
     */
    private int luckisetNum;
    /**
     * 列表
     */
    private List<ReceiveRedpacketDetailVo> receiveRedpacketDetailList;
}
