/*
 * Serializable user summary with uid, nick, avatar and gender. Lombok's @Data generates the
 * accessors, equals and hashCode.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 新用户列表的一项
 */
@Data
public class NewUserInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
}
