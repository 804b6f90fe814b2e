// Stand-in for the NetEase IM SDK's FriendChangedNotify: friends added/updated and deleted.
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;
import java.util.List;

public class FriendChangedNotify implements Serializable {
    private final List<String> addedOrUpdatedFriends;
    private final List<String> deletedFriends;

    public FriendChangedNotify(List<String> addedOrUpdatedFriends, List<String> deletedFriends) {
        this.addedOrUpdatedFriends = addedOrUpdatedFriends;
        this.deletedFriends = deletedFriends;
    }

    public List<String> getAddedOrUpdatedFriends() {
        return addedOrUpdatedFriends;
    }

    public List<String> getDeletedFriends() {
        return deletedFriends;
    }
}
