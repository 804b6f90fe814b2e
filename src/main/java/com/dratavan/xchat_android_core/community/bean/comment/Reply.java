/*
 * Serializable Lombok bean, so Java serialization can write it whole; @Data generates accessors,
 * equals, hashCode and toString for every field below.
 */
package com.dratavan.xchat_android_core.community.bean.comment;

import java.io.Serializable;

import lombok.Data;

/**
 * 一级评论与二级评论对象
 */
@Data
public class Reply implements Serializable {

    private String avatar;
    private String nick;
    private String content;
    private long uid;

    private long dynamicId;
    private long replyId;
    private long toCommentId;
    private int gender;
    private String toAvatar;
    private String toNick;
    private long toUid;
    private long publishTime;
    /**
     * Lombok names the getter for this boolean isLandLordFlag, not getLandLordFlag.
     */
    private boolean landLordFlag;
    private long parentId;
    private int replyCount;
}
