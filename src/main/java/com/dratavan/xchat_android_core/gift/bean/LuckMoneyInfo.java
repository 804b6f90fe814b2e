/*
 * Serializable record of a user's gold, float diamond and points amounts and update time, with
 * accessors generated by Lombok.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class LuckMoneyInfo implements Serializable {
    private long uid;
    private int goldNum;
    private float diamondNum;
    private long updateTime;
    private int pointsNum;


}
