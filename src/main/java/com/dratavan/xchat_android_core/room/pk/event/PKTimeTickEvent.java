/*
 * Event bean carrying one tick time value, set only through its constructor.
 */
package com.dratavan.xchat_android_core.room.pk.event;

import lombok.Data;

@Data
public class PKTimeTickEvent {

    private long tickTime;

    public PKTimeTickEvent(long tickTime) {
        this.tickTime = tickTime;
    }
}
