/*
 * Holds sent red-packet totals and the per-packet detail list; Lombok equality also covers
 * BaseDetailVo fields, and the total amount is a long.
 */
package com.dratavan.xchat_android_core.redPacket.bean_in99;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SendRedpacketVo extends BaseDetailVo {

    /**
     * 总发送金额
     */
    private long totalSendAmount;
    /**
     * 总发送数量
     */
    private int totalSendNum;
    /**
     * 列表
     */
    private List<SendRedpacketDetailVo> sendRedpacketDetailList;
}
