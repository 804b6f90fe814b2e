/*
 * Serializable holder of avatar, nick, room, master and apprentice uids plus an expired flag;
 * Lombok generates accessors and equality.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MentoringSharingRoomInfo implements Serializable {
    private String avatar;
    private String nick;
    private String roomUid;
    private boolean expired;
    private String masterUid;
    private String apprenticeUid;
}
