/*
 * Serializable data holder describing a sent gift: sender identity, receivers, gift id, count and
 * details, receive type and total coin. Lombok @Data generates its accessors, equals, hashCode and
 * toString.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * <p> 礼物信息 </p>
 *
 */
@Data
public class GiftEffectInfo implements Serializable {

    private long uid;
    private String nick;
    private String avatar;
    List<GiftReceiver> targetUsers;
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
    private int giftReceiveType;
    private long totalCoin;

    /**
     * 礼物接收类型{@link GiftEffectInfo}：
     * <p>
     * GIFT_RECEIVE_TYPE_SINGLE = 1;
     * GIFT_RECEIVE_TYPE_MULTI = 2;
     * GIFT_RECEIVE_TYPE_ALL = 3;
     */
    public static final int GIFT_RECEIVE_TYPE_SINGLE = 1;
    public static final int GIFT_RECEIVE_TYPE_MULTI = 2;
    public static final int GIFT_RECEIVE_TYPE_ALL = 3;
}
