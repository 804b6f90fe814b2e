/*
 * Serializable group record holding ids, a name, an icon, verify and existence flags, three
 * counts, and create and update times. Every accessor is written out, so Lombok's @Data only adds
 * equals, hashCode and toString over all twelve fields.
 */
package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class FamilyGroupInfo implements Serializable {
    private long id;
    private String tid;
    private String name;
    private long uid;
    private String icon;
    /**
     * Boolean fields named with an is prefix get the accessors isVerify and setVerify, with the
     * prefix dropped from the setter; isExists follows the same pattern.
     */
    private boolean isVerify;
    /**
     * Plain ints, so unset counts read as 0.
     */
    private int managerCount;
    private int disabledCount;
    private int memberCount;
    /**
     * Primitive longs, so unset times read as 0.
     */
    private long createTime;
    private long updateTime;
    private boolean isExists;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isVerify() {
        return isVerify;
    }

    /**
     * The parameter name differs from the field name, so no this prefix is needed.
     */
    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    public int getManagerCount() {
        return managerCount;
    }

    public void setManagerCount(int managerCount) {
        this.managerCount = managerCount;
    }

    public int getDisabledCount() {
        return disabledCount;
    }

    public void setDisabledCount(int disabledCount) {
        this.disabledCount = disabledCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isExists() {
        return isExists;
    }

    public void setExists(boolean exists) {
        isExists = exists;
    }
}
