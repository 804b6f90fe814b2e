/*
 * Data bean for one member of a queuing-mic list, as held in RespQueuingMicListInfo.queue. Every
 * field has a hand-written getter and setter, so Lombok @Data here adds only equals, hashCode and
 * toString.
 */
package com.dratavan.xchat_android_core.room.queuing_mic.bean;

import lombok.Data;

@Data
public class QueuingMicMemeberInfo {
    /**
     * Held as a long, unlike the String uid fields in QueuingMicInfo, so matching a member against
     * those needs a conversion.
     */
    private long uid; //用户uid
    private String erbanNo; //耳伴号
    private String nick; //用户昵称
    private String avatar; //用户头像
    private int gender; //性别
    private int age; //年龄
    private String userDesc; //签名
    private boolean hasPrettyErbanNo; //是否是靓号
    /**
     * Because the field is named isNewUser, its accessors are isNewUser and setNewUser. A
     * serializer that reads fields, such as Gson, uses the key isNewUser, while one that reads
     * bean accessors sees a property named newUser, so JSON from the two can differ.
     */
    private boolean isNewUser; //是否为新用户
    private int defUser; //萌新
    private String headWearPic; // 头饰
    private int nobleId; //贵族id
    private String micDecorate; // 话筒装饰

    /**
     * The getter puts the boolean is prefix in front of the whole field name, giving
     * isHasPrettyErbanNo.
     */
    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public String getErbanNo() {
        return erbanNo;
    }

    public int getGender() {
        return gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setErbanNo(String erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public int getDefUser() {
        return defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getHeadWearPic() {
        return headWearPic;
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public void setHeadWearPic(String headWearPic) {
        this.headWearPic = headWearPic;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public String getMicDecorate() {
        return micDecorate;
    }

    public void setMicDecorate(String micDecorate) {
        this.micDecorate = micDecorate;
    }
}
