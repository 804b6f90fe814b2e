/*
 * Plain data bean for a queuing-mic event, filled by Gson in QueuingMicAttachment.parseData and
 * read back by fastjson in packData.
 */
package com.dratavan.xchat_android_core.room.queuing_mic.bean;

import lombok.Data;

/**
 * Lombok adds only what is not written below: getters for operatorUid and operatorNick, plus
 * equals, hashCode and toString.
 */
@Data
public class QueuingMicInfo {
    private String operatorUid;
    private String operatorNick;
    private String targetUid;
    private String targetNick;
    /**
     * Kept as a String, while queueCount is an int; a missing key leaves micPos null and the
     * numeric fields at 0.
     */
    private String micPos;
    private int queueCount;
    private long updateTime;

    public String getMicPos() {
        return micPos;
    }

    public int getQueueCount() {
        return queueCount;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public long getUpdateTime() {
        return updateTime;
    }


    public void setMicPos(String micPos) {
        this.micPos = micPos;
    }

    public void setOperatorNick(String operatorNick) {
        this.operatorNick = operatorNick;
    }

    public void setOperatorUid(String operatorUid) {
        this.operatorUid = operatorUid;
    }

    public void setQueueCount(int queueCount) {
        this.queueCount = queueCount;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


}
