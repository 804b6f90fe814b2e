/*
 * Plain holder for an operator uid and role. KEY_ROLE is the remote-ext key that
 * SAdminOptUtil.isOptBySAdmin reads, and a role of 1 makes that method return true.
 */
package com.dratavan.xchat_android_core.super_admin.bean;

public class KickOutExtBean {

    public final static String KEY_ROLE = "role";
    private String handleUid;

    public void setHandleUid(String handleUid) {
        this.handleUid = handleUid;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getHandleUid() {
        return handleUid;
    }

    public int getRole() {
        return role;
    }

    private int role;
}
