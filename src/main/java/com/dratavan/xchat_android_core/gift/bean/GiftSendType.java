/*
 * Integer codes for the context a gift is sent from. The values skip 4, so they are not contiguous
 * and cannot serve as array indices.
 */
package com.dratavan.xchat_android_core.gift.bean;

public class GiftSendType {
    /**
     * 主播
     */
    public static final int TYPE_ANCHOR = 1;
    /**
     * 私聊
     */
    public static final int TYPE_PRIVATE_CHAT = 2;
    /**
     * 麦位送礼
     */
    public static final int TYPE_MIC = 3;

    /**
     * 公聊大厅
     */
    public static final int TYPE_PUBLIC_CHAT_HALL = 5;

    public static final int TYPE_TEAM = 6;

    /**
     *  动态
     */
    public static final int TYPE_DYNAMIC = 7;

}
