/*
 * Describes one participant in a monster hunt: uid, erbanNo, avatar, nick and the hurt they dealt,
 * all as Strings. Both constructors and the setters store values as given. equals, hashCode and
 * toString each cover all five fields, so instances compare by value as list elements or map keys.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

public class MonsterHunter {
    /**
     * Arguments are taken in field order uid, erbanNo, avatar, nick, hurt; because all are
     * Strings, swapping two still compiles.
     */
    public MonsterHunter(String uid, String erbanNo, String avatar, String nick, String hurt) {
        this.uid = uid;
        this.erbanNo = erbanNo;
        this.avatar = avatar;
        this.nick = nick;
        this.hurt = hurt;
    }

    public MonsterHunter() {
    }

    private String uid;

    private String erbanNo;

    private String avatar;

    private String nick;

    /**
     * hurt is text, so a String comparison orders "900" after "1000"; a numeric ranking needs
     * parsing first.
     */
    private String hurt;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(String erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHurt() {
        return hurt;
    }

    public void setHurt(String hurt) {
        this.hurt = hurt;
    }

    /**
     * Null-safe per field: two nulls match, and null against a value does not. Because the check
     * is instanceof, a subclass instance can equal a MonsterHunter.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonsterHunter)) return false;

        MonsterHunter that = (MonsterHunter) o;

        if (getUid() != null ? !getUid().equals(that.getUid()) : that.getUid() != null)
            return false;
        if (getErbanNo() != null ? !getErbanNo().equals(that.getErbanNo()) : that.getErbanNo() != null)
            return false;
        if (getAvatar() != null ? !getAvatar().equals(that.getAvatar()) : that.getAvatar() != null)
            return false;
        if (getNick() != null ? !getNick().equals(that.getNick()) : that.getNick() != null)
            return false;
        return getHurt() != null ? getHurt().equals(that.getHurt()) : that.getHurt() == null;
    }

    /**
     * Combines the five field hashes with multiplier 31, in the same order equals checks them,
     * counting null as 0.
     */
    @Override
    public int hashCode() {
        int result = getUid() != null ? getUid().hashCode() : 0;
        result = 31 * result + (getErbanNo() != null ? getErbanNo().hashCode() : 0);
        result = 31 * result + (getAvatar() != null ? getAvatar().hashCode() : 0);
        result = 31 * result + (getNick() != null ? getNick().hashCode() : 0);
        result = 31 * result + (getHurt() != null ? getHurt().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MonsterHunter{" +
                "uid='" + uid + '\'' +
                ", erbanNo='" + erbanNo + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", hurt='" + hurt + '\'' +
                '}';
    }
}
