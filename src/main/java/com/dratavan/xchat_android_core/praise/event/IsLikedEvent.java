/*
 * Event pairing a liked-or-not answer with the uid it concerns; both fields are public and
 * mutable.
 */
package com.dratavan.xchat_android_core.praise.event;

/**
 * 是否已关注 likedUid 的查询结果
 */
public class IsLikedEvent {
    public boolean isLiked;
    public long likedUid;

    public IsLikedEvent(boolean isLiked, long likedUid) {
        this.isLiked = isLiked;
        this.likedUid = likedUid;
    }
}
