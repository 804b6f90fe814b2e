/*
 * Holds a world id, a member count and a list of room uids.
 */
package com.dratavan.xchat_android_core.miniworld.event;

import java.util.List;

import lombok.Data;

@Data
public class MWGroupChatMemberEvent {

    private long worldId;
    private int count;
    private List<Long> roomUids;
}
