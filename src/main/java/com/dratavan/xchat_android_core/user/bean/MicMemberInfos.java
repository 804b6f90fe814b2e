/*
 * Serializable holder of a user's id, nickname and avatar, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MicMemberInfos implements Serializable {
    private long uid;
    private String nickname;
    private String avatar;
}
