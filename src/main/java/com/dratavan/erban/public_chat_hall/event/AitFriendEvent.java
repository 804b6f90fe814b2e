/*
 * Reports one friend's selection change. type "0" means selected and "1" means unselected, uid
 * identifies the friend, and nick is the display name. PublicChatHallAitFriendsActivity adds or
 * removes by uid. Every setter returns this, so an event can be built in one chained expression.
 */
package com.dratavan.erban.public_chat_hall.event;

public class AitFriendEvent {
    /**
     * 0 选中 1 未选中
     */
    private String type;
    /**
     * Key for duplicate checks and removal in the picker.
     */
    private String uid;
    private String nick;

    public String getType() {
        return type;
    }

    public AitFriendEvent setType(String type) {
        this.type = type;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public AitFriendEvent setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getNick() {
        return nick;
    }

    public AitFriendEvent setNick(String nick) {
        this.nick = nick;
        return this;
    }

    @Override
    public String toString() {
        return "AitFriendEvent{" +
                "type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", nick='" + nick + '\'' +
                '}';
    }
}
