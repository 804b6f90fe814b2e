/*
 * Integer codes for gift categories. The values are 1, 2, 4 and 6, so they are not contiguous and
 * cannot be used as indices.
 */
package com.dratavan.xchat_android_core.gift.bean;

public class GiftType {
    /**
     * 轻社交
     */
    public final static int LIGHT_CHAT = 1;
    /**
     * 交友
     */
    public final static int GAME = 2;
    /**
     * 星座
     */
    public final static int CARDS = 4;

    /**
     * 福袋
     */
    public static final int LUCKY_BAG = 6;
}
