/*
 * A plain user identity with uid, nick, gender and groupType. The constructors chain to the
 * three-argument form, defaulting uid to 0, nick to "" and gender to -1. getNick never returns
 * null.
 */
package com.dratavan.xchat_android_core.user.bean;

public class BaseInfo {
    private long uid; // 用户id
    private String nick; // 昵称
    private int gender;  // 性别
    private int groupType;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getGender() {
        return gender;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getGroupType() {
        return groupType;
    }

    /**
     * Gender -1 marks it as not given, since all short constructors pass that value.
     */
    public BaseInfo(long uid) {
        this(uid, "", -1);
    }

    public BaseInfo() {
        this(0, "", -1);
    }

    public BaseInfo(long uid, String nick) {
        this(uid, nick, -1);
    }

    public BaseInfo(long uid, String nick, int gender) {
        this.uid = uid;
        this.nick = nick;
        this.gender = gender;
    }

    public String getNick() {
        // A null nick, for example one set through setNick(null), is replaced with "" on read and
        // stored back.
        if (nick == null) {
            nick = "";
        }
        return nick;
    }
}
