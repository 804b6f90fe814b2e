/*
 * Pairs a user uid with a gift value; Lombok generates its accessors.
 */
package com.dratavan.xchat_android_core.room.giftvalue.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class IndexGiftValue implements Serializable {
    private long uid; // 用户uid
    private long giftValue;
}
