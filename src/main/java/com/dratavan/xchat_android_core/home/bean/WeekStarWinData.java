/*
 * Carries two user ids with their avatars, one pair plain and one under the boss prefix, as a
 * plain value object with no serialization support. The ids are boxed Long, so each may be null,
 * and equals compares them with Long.equals. A null id never matches 0, and unboxing a null getter
 * result into a long throws NullPointerException.
 */
package com.dratavan.xchat_android_core.home.bean;

public class WeekStarWinData {

    private String avatar;
    /**
     * Null until setUid is called, which is distinct from any numeric id.
     */
    private Long uid;
    private Long bossUid;
    private String bossAvatar;

    protected boolean canEqual(final Object other) {
        return other instanceof WeekStarWinData;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WeekStarWinData)) return false;
        final WeekStarWinData other = (WeekStarWinData) o;
        // Delegating to other.canEqual keeps equality symmetric if a subclass narrows it.
        if (!other.canEqual((Object) this)) return false;
        final Object this$avatar = this.getAvatar();
        final Object other$avatar = other.getAvatar();
        if (this$avatar == null ? other$avatar != null : !this$avatar.equals(other$avatar)) return false;
        final Object this$uid = this.getUid();
        final Object other$uid = other.getUid();
        if (this$uid == null ? other$uid != null : !this$uid.equals(other$uid)) return false;
        final Object this$bossUid = this.getBossUid();
        final Object other$bossUid = other.getBossUid();
        if (this$bossUid == null ? other$bossUid != null : !this$bossUid.equals(other$bossUid)) return false;
        final Object this$bossAvatar = this.getBossAvatar();
        final Object other$bossAvatar = other.getBossAvatar();
        if (this$bossAvatar == null ? other$bossAvatar != null : !this$bossAvatar.equals(other$bossAvatar))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order (avatar, uid, bossUid, bossAvatar), so swapping
        // the uid and bossUid values usually changes the hash.
        final int PRIME = 59;
        int result = 1;
        final Object $avatar = this.getAvatar();
        result = result * PRIME + ($avatar == null ? 43 : $avatar.hashCode());
        final Object $uid = this.getUid();
        // A null uid adds 43, and Long.valueOf(43).hashCode() is also 43, so uid null and uid 43
        // hash alike; equals still tells them apart.
        result = result * PRIME + ($uid == null ? 43 : $uid.hashCode());
        final Object $bossUid = this.getBossUid();
        result = result * PRIME + ($bossUid == null ? 43 : $bossUid.hashCode());
        final Object $bossAvatar = this.getBossAvatar();
        result = result * PRIME + ($bossAvatar == null ? 43 : $bossAvatar.hashCode());
        return result;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setBossAvatar(final String bossAvatar) {
        this.bossAvatar = bossAvatar;
    }

    /**
     * No check ties bossUid to uid; both may hold the same id, or be null independently.
     */
    public void setBossUid(final Long bossUid) {
        this.bossUid = bossUid;
    }

    public void setUid(final Long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "WeekStarWinData(avatar=" + this.getAvatar() + ", uid=" + this.getUid() + ", bossUid=" + this.getBossUid() + ", bossAvatar=" + this.getBossAvatar() + ")";
    }

    public String getAvatar() {
        return this.avatar;
    }

    public Long getUid() {
        return this.uid;
    }

    public Long getBossUid() {
        return this.bossUid;
    }

    public String getBossAvatar() {
        return this.bossAvatar;
    }
}
