/*
 * Payload of a draw response: a PrizeInfo list and a remainKeyNum long.
 */
package com.dratavan.hitball.bean;

import com.dratavan.treasure_box.bean.PrizeInfo;

import java.util.List;

public class DrawHitbal {
    public List<PrizeInfo> prizeItemVoList;
    public long remainKeyNum;
}
