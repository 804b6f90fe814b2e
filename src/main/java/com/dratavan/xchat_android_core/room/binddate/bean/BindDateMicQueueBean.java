/*
 * Serializable page of a mic application queue: the caller's position, the total queue size and
 * the guests listed.
 */
package com.dratavan.xchat_android_core.room.binddate.bean;

import java.io.Serializable;
import java.util.List;

public class BindDateMicQueueBean implements Serializable {

    /**
     * Defaults to -1 until a value is set.
     */
    private int mySeqNo = -1;// 查询我排队的位置
    private int teamSize;// 总队列大小
    private List<BindDateGuestBean> applyList;

    public int getMySeqNo() {
        return this.mySeqNo;
    }

    public void setMySeqNo(int mySeqNo) {
        this.mySeqNo = mySeqNo;
    }

    public int getTeamSize() {
        return teamSize;
    }

    public void setTeamSize(int teamSize) {
        this.teamSize = teamSize;
    }

    /**
     * Returns the guest list itself, not a size, and is null if never set.
     */
    public List<BindDateGuestBean> getGuestListSize() {
        return applyList;
    }

    public void setGuestListSize(List<BindDateGuestBean> guestList) {
        this.applyList = guestList;
    }
}
