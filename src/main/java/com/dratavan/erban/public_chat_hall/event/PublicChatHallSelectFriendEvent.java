/*
 * Final result of the @-friend picker, posted by PublicChatHallAitFriendsActivity.submitSelection.
 * The uid and name lists run side by side, with the same index meaning the same user. The setters
 * store the given list references and return this for chaining.
 */
package com.dratavan.erban.public_chat_hall.event;

import java.util.List;

public class PublicChatHallSelectFriendEvent {
    private List<String> uids;
    private List<String> userNames;

    public PublicChatHallSelectFriendEvent() {
    }

    public List<String> getUids() {
        return uids;
    }

    public PublicChatHallSelectFriendEvent setUids(List<String> uids) {
        this.uids = uids;
        return this;
    }

    public List<String> getUserNames() {
        return userNames;
    }

    public PublicChatHallSelectFriendEvent setUserNames(List<String> userNames) {
        this.userNames = userNames;
        return this;
    }

    @Override
    public String toString() {
        return "PublicChatHallSelectFriendEvent{" +
                "uids=" + uids +
                ", userNames=" + userNames +
                '}';
    }
}
