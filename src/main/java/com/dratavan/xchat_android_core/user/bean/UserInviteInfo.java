/*
 * Serializable holder of a single invite code string, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 我的邀请码
 */
@Data
public class UserInviteInfo implements Serializable {
    private String inviteCode;
}
