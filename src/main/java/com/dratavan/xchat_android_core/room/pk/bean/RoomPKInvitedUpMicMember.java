/*
 * One invited up-mic member; RoomPkAttachment decodes a map of these for sub type 318.
 */
package com.dratavan.xchat_android_core.room.pk.bean;

import lombok.Data;

@Data
public class RoomPKInvitedUpMicMember {
    private String uid;// 用户uid
    private String nick;// 用户名称
    private int groupType;// 所在用户组
    private int position;// 队列位置

}
