/*
 * Event wrapping a DrawHitbal; position stays zero unless assigned directly.
 */
package com.dratavan.hitball.event;

import com.dratavan.hitball.bean.DrawHitbal;

public class DrawHitbalEvent {

    public int position;


    public DrawHitbalEvent(DrawHitbal drawHitbal) {
        this.drawResult = drawHitbal;
    }

    public DrawHitbal drawResult;

}
