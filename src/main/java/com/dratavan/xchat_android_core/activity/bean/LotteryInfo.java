/*
 * Serializable Lombok data holder with a uid plus a prize name and a prize image address.
 */
package com.dratavan.xchat_android_core.activity.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 抽奖活动消息的内容
 */
@Data
public class LotteryInfo implements Serializable {
    private long uid;
    private String prizeName;
    private String prizeUrl;
}
