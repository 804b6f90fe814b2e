/*
 * Carries one new user's account, profile, device and registration fields as plain data, with no
 * logic of its own; Lombok @Data generates the accessors, equals, hashCode and toString, and
 * Serializable lets instances go through Java serialization.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * <p> 新增的用户信息 </p>
 */
@Data
public class NewUserListInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private long birth;
    private int followNum;
    private int fansNum;
    private int defUser;

    private int channelType;
    private int gender;

    private long createTime;
    private long updateTime;

    private int nobleId;
    private int useStatus;
    private int platformRole;
    /**
     * For these boolean fields Lombok generates isHasPrettyErbanNo and isNewDevice, because only
     * an "is" prefix is dropped from the name.
     */
    private boolean hasPrettyErbanNo;
    private boolean newDevice;

    private boolean parentMode;// 青少年模式

    private String currentApp;// 注册App Name
    private String phone;
    private String nick;
    private String avatar;
    private String os;
    private String osversion;
    private String app;
    private String channel;
    private String ispType;
    private String netType;
    private String model;
    private String deviceId;
    private String appVersion;
}
