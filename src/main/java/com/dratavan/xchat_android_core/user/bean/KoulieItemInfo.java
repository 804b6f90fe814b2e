/*
 * Describes one matched user returned in the rows of KoulieTotalInfo, including a nested list of
 * KoulieMatchMark tags.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates the accessors, plus equals and hashCode over all ten fields, with matchMarks
 * included.
 */
@Data
public class KoulieItemInfo {

    /**
     * 口令匹配用户ID
     */
    private long uid;
    /**
     * 口令匹配用户昵称
     */
    private String name;
    /**
     * 口令匹配用户头像
     */
    private String avatar;
    /**
     * 口令匹配用户签名
     */
    private String signture;
    /**
     * 口令匹配用户声音
     */
    private String voiceControl;
    /**
     * 口令匹配用户语音时长
     */
    private int voiceLength;
    /**
     * 口令匹配用户性别
     */
    private int gender;
    /**
     * 口令匹配用户在线状态
     */
    private int onlineStatus;
    /**
     * 加热值
     */
    private int addHeatVal;
    /**
     * 口令标签
     */
    private List<KoulieMatchMark> matchMarks;

}
