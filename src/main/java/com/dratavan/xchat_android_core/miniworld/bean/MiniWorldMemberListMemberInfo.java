/*
 * Serializable member entry in a world's member list, carrying uid, nick, gender, avatar, owner
 * and online flags, level data and current room uid, which is a boxed Long and may be null.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;

import lombok.Data;

@Data
public class MiniWorldMemberListMemberInfo implements Serializable {


    /**
     * uid
     */
    private long uid;
    /**
     * 昵称
     */
    private String nick;
    private int gender;
    /**
     * 头像
     */
    private String avatar;
    private int promtFlag;
    private int muteFlag;
    private boolean ownerFlag;
    /**
     * 是否在线
     */
    private boolean onlineFlag;
    /**
     * 所在房间uid
     */
    private Long currentRoomUid;

    private UserLevelVo userLevelVo;
}
