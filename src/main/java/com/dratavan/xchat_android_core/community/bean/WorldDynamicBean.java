/*
 * One post as the server sends it, carrying the poster's profile through BaseUserInfo plus world,
 * text, media, place and counters. Equality includes the superclass, so two posts with the same
 * dynamicId still differ when the poster fields differ.
 */
package com.dratavan.xchat_android_core.community.bean;

import java.io.Serializable;
import java.util.List;

import com.dratavan.xchat_android_core.user.bean.BaseUserInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 一条动态：发布者、内容、图片与点赞/评论/送花计数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WorldDynamicBean extends BaseUserInfo implements Serializable {

    /**
     * dynamicId identifies the post; WorldDynamicListResult gives the next page's cursor as the
     * same kind of long id.
     */
    private long dynamicId;
    private long worldId;
    private String worldName;
    private long worldUid;
    private String rermark;
    /** 0 文字 2 图文 等 */
    private int type;
    private int status;
    private String tag;
    private String content;
    private List<DynamicMedia> dynamicResList;
    private String shareCover;
    private long publishTime;
    private String area;
    private String city;
    private int likeCount;
    private boolean like;
    private int commentCount;
    private int flowerCount;
    private boolean flower;
    /** 2、3 在房间中，3 在玩 */
    private int userSite;
    /** 1 在线 2 离线 */
    private int onlineStatus;
    private boolean official;
    private boolean top;
    private boolean firstDynamic;
    private boolean inWorld;
    private boolean checking;
    private boolean systemDynamic;

    /**
     * Turns the int onlineStatus into a flag: true only for 1, so 2 and any unknown value read as
     * offline.
     */
    public boolean isOnlineStatus() {
        return onlineStatus == 1;
    }
}
