// Stand-in for the NetEase IM SDK's ChatRoomMemberUpdate: changes to the own member of a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomMemberUpdate implements Serializable {
    private String nick;
    private String avatar;
    private Map<String, Object> extension;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
