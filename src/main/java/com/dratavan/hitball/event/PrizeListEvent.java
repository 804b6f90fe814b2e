/*
 * Event carrying a PrizeInfo list, stored as the same reference that was passed in.
 */
package com.dratavan.hitball.event;

import com.dratavan.treasure_box.bean.PrizeInfo;

import java.util.List;

public class PrizeListEvent {

    public PrizeListEvent(List<PrizeInfo> prizes) {
        this.prizes = prizes;
    }

    public List<PrizeInfo> prizes;
}
