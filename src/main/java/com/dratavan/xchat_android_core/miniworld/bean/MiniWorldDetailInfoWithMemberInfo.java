/*
 * Holds one entry of a mini world's member list: profile fields plus the join status, reminder,
 * mute and management flags.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MiniWorldDetailInfoWithMemberInfo implements Serializable {

    /**
     * 昵称
     */
    private String nick;

    /**
     * 性别
     */
    private int gender;

    /**
     * 头像
     */
    private String avatar;

    /**
     * uid
     */
    private long uid;

    /**
     * 入住状态（0：同意入住；1：等待入住；-1：拒绝入住）
     */
    private int status;

    /**
     * 消息提醒标志（0：正常；1：免打扰）
     */
    private int promtFlag;

    /**
     * 发言标志（0：正常；1：禁言）
     */
    private int muteFlag;

    /**
     * 是否是迷你世界管理
     */
    private boolean ownerFlag;

}
