package com.dratavan.xchat_android_core.redPacket.bean_in99;

import lombok.Data;

/**
 * Unlike the other red-packet beans, not Serializable; amounts here are float, while claim beans
 * hold int amounts.
 */
@Data
public class DispatchRedPacketResult {
    //红包ID
    private long id;
    //发送者uid
    private long senderUid;
    //类型
    private int type;
    //房间id
    private long roomId;
    //发送的金额
    private float amount;
    //领取的金额
    private float claimedAmount;
    //平台服务费
    private float fee;
    //总个数
    private int num;
    //领取总个数
    private int claimedNum;
    //领取状态
    private int claimStatus;
    //红包消息
    private String message;
    //创建时间
    private long createTime;
    //修改时间
    private long updateTime;

}
