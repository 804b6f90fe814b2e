// Stand-in for the NetEase IM SDK's ChatRoomInfo: a chat room's name, creator and state.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomInfo implements Serializable {
    private String roomId;
    private String name;
    private String announcement;
    private String creator;
    private int onlineUserCount;
    private boolean mute;
    private Map<String, Object> extension;

    public ChatRoomInfo(String roomId, String creator) {
        this.roomId = roomId;
        this.creator = creator;
        this.name = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getCreator() {
        return creator;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    /**
     * Nothing here sets mute, so it stays false, while the SDK reports whether the room is muted.
     */
    public boolean isMute() {
        return mute;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
