// Stand-in for the NetEase IM SDK's ChatRoomMessageExtension: the sender's data carried by a chat room message.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomMessageExtension implements Serializable {
    private String senderNick;
    private String senderAvatar;
    private Map<String, Object> senderExtension;

    public ChatRoomMessageExtension(String senderNick, String senderAvatar, Map<String, Object> senderExtension) {
        this.senderNick = senderNick;
        this.senderAvatar = senderAvatar;
        this.senderExtension = senderExtension;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public Map<String, Object> getSenderExtension() {
        return senderExtension;
    }
}
