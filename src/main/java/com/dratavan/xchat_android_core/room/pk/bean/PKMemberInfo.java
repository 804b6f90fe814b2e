/*
 * Pairs a user with a team id; Lombok @Data generates the accessors.
 */
package com.dratavan.xchat_android_core.room.pk.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import lombok.Data;

@Data
public class PKMemberInfo {

    private int teamId;
    private UserInfo userInfo;

}
