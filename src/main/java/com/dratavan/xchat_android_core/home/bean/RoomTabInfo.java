/*
 * Holds one room's data as a plain serializable bean: user and room ids, display text and images,
 * online count, tag, password, mode, and flags for KTV, game, screen and exit state, plus a nested
 * RoomGameInfo. Lombok's @Data generates the getters, setters, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class RoomTabInfo implements Serializable {
    private long uid;
    private int officeUser;
    private long roomId;
    private String title;
    private int type;
    private String meetingName;
    private boolean valid;
    private int operatorStatus;
    private String avatar;
    private String roomDesc;
    private String backPic;
    private long openTime;
    private int onlineNum;
    private int abChannelType;
    private String roomPwd;
    private String roomTag;
    private int calcSumDataIndex;
    private int tagId;
    private String tagPict;
    private String badge;
    private int isPermitRoom;
    private int isRecom;
    private int count;
    private boolean hasAnimationEffect;
    private int audioQuality;
    /**
     * Lombok drops the is prefix on boolean fields, so this field's accessors are isCloseScreen()
     * and setCloseScreen().
     */
    private boolean isCloseScreen;//是否关闭了屏幕
    private boolean hasDragonGame;
    private boolean hasKTVPriv;//是否有权限开启KTV
    private boolean isOpenKTV;//是否开启了KTV
    private boolean isOpenGame;//是否开启了游戏
    private int roomModeType;//房间模式
    private RoomGameInfo roomGame;
    private boolean isExceptionClose;//是否是异常退出
    private boolean exceptionClose;
}
