/*
 * Same shape as DrawHitbalEvent: a DrawHitbal plus a position that stays zero until assigned.
 */
package com.dratavan.hitball.event;

import com.dratavan.hitball.bean.DrawHitbal;

public class DrawHitbalRecordEvent {

    public int position;


    public DrawHitbalRecordEvent(DrawHitbal drawHitbal) {
        this.drawResult = drawHitbal;
    }

    public DrawHitbal drawResult;

}
