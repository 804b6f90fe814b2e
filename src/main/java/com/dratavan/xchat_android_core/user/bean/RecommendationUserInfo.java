/*
 * Carries one recommended user's profile, distance, level, noble, status and room details as a
 * Serializable bean, and Lombok @Data generates the getters, setters, equals, hashCode and
 * toString that callers use. distance and onlineNum are boxed, so they can be null, and unboxing a
 * null one throws NullPointerException.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;

import java.io.Serializable;

import lombok.Data;

/**
 * 推荐用户
 */
@Data
public class RecommendationUserInfo implements Serializable {

    /**
     * Named status codes; as static fields they are never written by Java serialization.
     */
    public static final transient int STATUS_RECOMMEND_ROOM = -1;
    public static final transient int STATUS_NORMAL = 0;
    public static final transient int STATUS_GAME = 2;
    public static final transient int STATUS_ROOM = 3;
    /** 用户UID **/
    private int uid;
    /** 性别 **/
    private int gender;
    /** 昵称 **/
    private String nick;
    /** 头像 **/
    private String avatar;
    /** 距离 **/
    private Double distance;
    /** 距离描述 **/
    private String distanceStr;
    /** 推荐房间 **/
    private boolean recommendRoom;
    private boolean liveTag;
    /** 用户等级信息 **/
    private UserLevelVo userLevelVo;
    /**
     * Java serialization writes these nested objects too, so the NobleInfo, UserLevelVo and
     * HomeRoom held here must be serializable or writing throws NotSerializableException.
     */
    private NobleInfo nobleUsers;
    /** 用户状态 **/
    private int status;
    /** 用户描述 **/
    private String description;
    /** 用户房间信息 **/
    private HomeRoom roomVo;
    /** 技能标签 **/
    private String skillTag;
    /** 房间在线人数 **/
    private Integer onlineNum;
    /** 年龄 **/
    private int age;
    /** 房间ID **/
    private int roomId;
    /** 房间标签ID **/
    private int tagId;
    private boolean valid;
    /** 房间标题 **/
    private String title;
    /** 房间密码 **/
    private String roomPwd;
    private String badge;
    private String tagPict;
    private String roomTag;
    private String roomDesc;

}
