/*
 * Serializable value object for one user's membership in a union, with integer codes for the union
 * type, the member's role, the membership status and a tag; Lombok @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.union;

import java.io.Serializable;

import lombok.Data;

@Data
public class UnionMemberVo implements Serializable {
    public static final int TYPE_NORMAL_UNION = 1; //普通
    public static final int TYPE_GOLD_UNION = 2; //大财团
    public static final int TYPE_SILVER_UNION = 3;


    public static final int ROLE_CREATOR = 1; //团长
    public static final int ROLE_MEMBER = 2; //团员


    /**
     * Status codes run from 0 to 3: pending join request, joined, pending exit request and left.
     */
    public static final int STATUS_REQUEST_JOIN = 0; //申请加入
    public static final int STATUS_JOINED = 1;// 加入
    public static final int STATUS_REQUEST_EXIT = 2; //退团申请
    public static final int STATUS_LEAVE = 3;//已离开


    /**
     * Tag codes order silver and gold differently from the type codes: gold is tag 2 but type 2 is
     * also gold, while silver is tag 1 and type 3.
     */
    public static final int TAG_NORMAL = 0;
    public static final int TAG_SILVER = 1;
    public static final int TAG_GOLD = 2;

    private long unionId;
    private long presidentUid;  //团长uid
    private String name;
    private long uid;
    private String unionAvatar;
    private String unionPicUrl;
    private String unionThumbnailUrl;
    private String picUrl;
    private String thumbnailUrl;
    private int joinDayNum;
    private int type;
    private int role;
    private int status;
    private int tag;
}
