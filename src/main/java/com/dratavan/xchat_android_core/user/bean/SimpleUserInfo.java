/*
 * Minimal serializable user record of id, nickname, gender and level, with Lombok-generated
 * accessors, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;

import lombok.Data;

@Data
public class SimpleUserInfo implements Serializable {

    private long uid;
    private String nick;
    private int gender;
    /** 用户等级信息 **/
    private UserLevelVo userLevelVo;

}
