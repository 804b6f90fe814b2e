/*
 * Holds a rotation interval and a list of ActionDialogInfo items with plain accessors; the list is
 * stored as given and stays null until setList is called.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;

import java.util.List;

public class ActivityInfo {
    private int rotateInterval;
    private List<ActionDialogInfo> list;

    public int getRotateInterval() {
        return rotateInterval;
    }

    public void setRotateInterval(int rotateInterval) {
        this.rotateInterval = rotateInterval;
    }

    public List<ActionDialogInfo> getList() {
        return list;
    }

    public void setList(List<ActionDialogInfo> list) {
        this.list = list;
    }
}
