/*
 * One queued mic user's profile and group type; Lombok @Data supplies accessors.
 */
package com.dratavan.xchat_android_core.room.pk.bean;

import lombok.Data;

@Data
public class PKQueuingMicMemberInfo {

    private long uid;
    private String erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private int groupType;

}
