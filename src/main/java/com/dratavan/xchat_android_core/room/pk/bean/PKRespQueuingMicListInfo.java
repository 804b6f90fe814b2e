/*
 * Queue list response with the queued members, a count, and the caller's own position.
 */
package com.dratavan.xchat_android_core.room.pk.bean;

import java.util.List;

import lombok.Data;

@Data
public class PKRespQueuingMicListInfo {

    private List<PKQueuingMicMemberInfo> queue;
    private int count;
    private int myPos;


}
