/*
 * Carries follow-enter-room invite data for both sides; it is Serializable, with Lombok-generated
 * accessors.
 */
package com.dratavan.xchat_android_core.radish.task.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class FollowEnterInfo implements Serializable {

    private int type;
    private long roomUid;
    private long inviterUid;//邀请
    private long inviteeUid;//被邀请人
    private String inviterNick;
    private String inviteeNick;
}
