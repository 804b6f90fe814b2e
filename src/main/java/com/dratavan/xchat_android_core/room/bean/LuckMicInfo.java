/*
 * Mutable holder pairing one int position with a list of integer ids, read and replaced through
 * plain getters and setters.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.util.List;

public class LuckMicInfo {
    int luckPosition;
    List<Integer> micMemberInfos;

    public List<Integer> getMicMemberInfos() {
        return micMemberInfos;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show here.
     */
    public void setMicMemberInfos(List<Integer> micMemberInfos) {
        this.micMemberInfos = micMemberInfos;
    }

    public int getLuckPosition() {
        return luckPosition;
    }

    public void setLuckPosition(int luckPosition) {
        this.luckPosition = luckPosition;
    }
}
