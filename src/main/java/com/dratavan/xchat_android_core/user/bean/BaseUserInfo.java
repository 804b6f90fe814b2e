/*
 * Serializable set of basic user fields with plain getters and setters: nick, avatar, gender, age,
 * headwear, uid, noble level, official flag, new-user flag and mic decoration. Unlike BaseInfo,
 * nothing is defaulted here. String fields stay null until set, and numeric fields stay 0, so a
 * nobleId of 0 cannot be told apart from an unset one. isOfficial derives its answer from defUser
 * alone.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

/**
 * 基本的用户信息
 */
public class BaseUserInfo implements Serializable {

    private String nick;
    private String avatar;      // uid对应的头像
    private int gender;         // 性别
    private int age;            // 年龄
    private String headwearPic; // 头饰
    private long uid;           // 用户id
    private int nobleId;        // 贵族级别
    private int defUser;  // 2：官方账号
    private boolean newUser; // 是否为新用户
    private String micDecorate; // 麦饰

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadwearPic(String headwearPic) {
        this.headwearPic = headwearPic;
    }

    public void setMicDecorate(String micDecorate) {
        this.micDecorate = micDecorate;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * May return null, because nick is never defaulted.
     */
    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getHeadwearPic() {
        return headwearPic;
    }

    public long getUid() {
        return uid;
    }

    public int getNobleId() {
        return nobleId;
    }

    public int getDefUser() {
        return defUser;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getMicDecorate() {
        return micDecorate;
    }

    /**
     * Official only when defUser equals 2; the default 0 reads as not official.
     */
    public boolean isOfficial() {
        return getDefUser() == 2;
    }
}
