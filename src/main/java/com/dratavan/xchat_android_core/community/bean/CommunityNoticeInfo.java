/*
 * Lombok data holder for one notice. msgId is a boxed Long, so it can be null, while the other ids
 * are primitive longs that default to 0.
 */
package com.dratavan.xchat_android_core.community.bean;

import lombok.Data;

/**
 * 动态互动通知：谁（uid、昵称、头像）在什么时候对哪条动态做了什么。
 * actionType 3 赞、5 送花（flowerNum 朵），1、2、4 直接显示 message；
 * type 是动态的资源类型：1 语音，2、3 图片（dynamicRes）。
 */
@Data
public class CommunityNoticeInfo {

    private Long msgId;
    private long uid;
    private String nick;
    private String avatar;
    private long publishTime;
    private int actionType;
    private String message;
    private String content;
    private int commentLevel;
    private int flowerNum;
    private int type;
    /**
     * Null until set, so check it before reading the image fields even when type says an image is
     * present.
     */
    private DynamicMedia dynamicRes;
    private long dynamicId;
    private long worldId;
}
