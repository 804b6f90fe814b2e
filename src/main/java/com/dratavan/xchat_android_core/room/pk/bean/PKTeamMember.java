/*
 * Profile fields for one team member, with the uid held as a string.
 */
package com.dratavan.xchat_android_core.room.pk.bean;

import lombok.Data;

@Data
public class PKTeamMember {

    private String uid;
    private String erbanNo;
    private String nick;
    private int gender;
    private String avatar;
    private String userDesc;
}
