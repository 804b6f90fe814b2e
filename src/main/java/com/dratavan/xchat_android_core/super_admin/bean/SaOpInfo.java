/*
 * Payload of a SuperAdminOpAttachment: who acted (the handle fields), on whom (the target fields),
 * and, for mute or lock messages, which mic.
 */
package com.dratavan.xchat_android_core.super_admin.bean;

import java.io.Serializable;

public class SaOpInfo implements Serializable {

    public void setHandleNick(String handleNick) {
        this.handleNick = handleNick;
    }

    public void setHandleUid(String handleUid) {
        this.handleUid = handleUid;
    }

    public void setMicNumber(int micNumber) {
        this.micNumber = micNumber;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    /**
     * Gson serializes by field name, so renaming a field changes the JSON keys that receivers
     * parse. SaAttachmentFactory fills handleUid and handleNick from the logged-in user, and uids
     * are kept as strings.
     */
    private String handleNick;
    private String handleUid;

    public String getHandleUid() {
        return handleUid;
    }

    public String getHandleNick() {
        return handleNick;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public int getMicNumber() {
        return micNumber;
    }

    private String targetUid;
    private String targetNick;
    private int micNumber;
}
