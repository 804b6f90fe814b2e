/*
 * Describes the owner's hall and its group chats. The public-chat helpers all scan groupChats
 * through getPublicChat, so each returns a result for the same chat.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class OwnerHallInfo implements Serializable {

    private long hallId;    // 大厅的hallId
    private String hallName;
    private boolean inHall;

    private List<HTeamInfo> groupChats;

    /**
     * The type check repeats what getPublicChat already ensures, so this is true whenever any chat
     * has type 1.
     */
    public boolean isHasPublicChat() {
        HTeamInfo info = getPublicChat();
        return info != null && info.getType() == 1;
    }

    /**
     * Returns 0 when groupChats is null or holds no type 1 chat.
     */
    public long getPublicChatId() {
        HTeamInfo info = getPublicChat();
        return info == null ? 0 : info.getChatId();
    }

    public String getPublicTeamId() {
        HTeamInfo info = getPublicChat();
        return info == null ? "" : info.getTid();
    }

    /**
     * Returns the first chat with type 1 in list order, or null if the list is null or has none; a
     * null entry in the list would throw.
     */
    public HTeamInfo getPublicChat() {
        if (groupChats == null) return null;
        for (HTeamInfo info : groupChats) {
            if (info.getType() == 1) {
                return info;
            }
        }
        return null;
    }

}
