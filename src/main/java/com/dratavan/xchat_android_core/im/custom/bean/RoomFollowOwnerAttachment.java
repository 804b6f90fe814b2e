/*
 * Holds a follow flag, the owner's uid and a UserInfo, filled only through setters, with type
 * codes fixed at 46 and 466. It overrides neither parseData nor packData, so no JSON method in
 * this class reads or writes the three fields.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class RoomFollowOwnerAttachment extends CustomAttachment {

    private boolean follow;
    private long ownerUid;
    private UserInfo userInfo;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public long getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public RoomFollowOwnerAttachment() {
        super(46, 466);
    }
}
