/*
 * A receiver's id, nick and avatar, used in GiftMultiReceiverInfo's target list.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 收礼人
 */
@Data
public class GiftReceiver implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
}
