/*
 * Integer codes for where a gift comes from: common, backpack or mentoring, numbered 1 to 3.
 */
package com.dratavan.xchat_android_core.gift.bean;

public class GiftSource {
    /**
     * 普通礼物
     */
    public final static int COMMON = 1;
    /**
     * 背包礼物
     */
    public final static int BACKPACK = 2;

    /**
     * 导师礼物
     */
    public final static int MENTORING = 3;
}
