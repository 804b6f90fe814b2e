/*
 * Serializable gift-wall entry. Lombok's @Data generates accessors for the gift's id, name,
 * picture url and reciveCount.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 礼物墙：收到的某种礼物及数量
 */
@Data
public class GiftWallInfo implements Serializable {
    private int giftId;
    private String giftName;
    private String picUrl;
    private int reciveCount;
}
