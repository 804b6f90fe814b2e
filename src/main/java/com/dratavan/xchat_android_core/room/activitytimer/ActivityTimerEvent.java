/*
 * Bus event that carries a TimerBean payload through the BaseBusEvent constructor.
 */
package com.dratavan.xchat_android_core.room.activitytimer;

import com.dratavan.xchat_android_core.base.BaseBusEvent;

public class ActivityTimerEvent extends BaseBusEvent<TimerBean> {

    public ActivityTimerEvent(TimerBean data) {
        super(data);
    }
}
