/*
 * Serializable holder of a user's public profile: id, account number, nickname, avatar, region,
 * self description, follow and fan counts and gender, with Lombok @Data supplying getters,
 * setters, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class BasicUserVoInfo implements Serializable{

    /**
     * 用户ID
     */
    private long uid;

    /**
     * 小伊号
     */
    private long erbanNo;

    /**
     * 昵称
     */
    private String nick;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 地区
     */
    private String region;

    /**
     * 个人描述
     */
    private String userDesc;

    /**
     * 关注量
     */
    private int followNum;

    /**
     * 	粉丝量
     */
    private int fansNum;

    /**
     * 性别
     */
    private int gender;


}
