/*
 * One gift with price, level limits, backpack count and animation flags; Lombok makes getters such
 * as isNobleGift for the booleans.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 礼物
 */
@Data
public class GiftInfo implements Serializable {
    private int giftId;
    private int giftType;
    private String giftName;
    private String giftUrl;
    private int goldPrice;
    /** 消费类型：金币、紫晶等 */
    private int consumeType;
    private int level;
    /** 背包里的数量 */
    private int count;
    /** 抽奖礼物为 1 */
    private int isDraw;
    /** 抽奖礼物送出方和收礼方各得的值 */
    private int giftSend;
    private int giftGet;
    /** 使用所需的财富等级 */
    private int useLevel;
    private boolean nobleGift;
    private boolean hasEffect;
    /** 有全屏特效动画（vggUrl） */
    private boolean hasVggPic;
    private String vggUrl;
    private boolean hasLatest;
    private boolean hasTimeLimit;
    private boolean roomExclude;
    private boolean sendMsg;
}
