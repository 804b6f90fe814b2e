/*
 * Lombok-generated accessors expose a user's pairing card: its text content, a voice clip
 * reference with its length, the star sign, gender, status and the list of marks used for
 * matching.
 */
package com.dratavan.xchat_android_core.pairing.bean;

import java.util.List;

import lombok.Data;

/***
 * 用户配对卡信息
 */
@Data
public class UserPairingCardInfo {
    private long id;
    private long uid;
    /**
     * 星座
     */
    private String constellation;
    /**
     * 内容
     */
    private String content;
    /**
     * 语音地址
     */
    private String voiceControl;
    /**
     * 状态
     */
    private int status;
    /**
     * 语音时长
     */
    private int voiceLength;
    /**
     * 性别
     */
    private int gender;
    /**
     * 个人配对卡匹配标签
     */
    private List<PairingCardMatchMark> matchMarks;
}
