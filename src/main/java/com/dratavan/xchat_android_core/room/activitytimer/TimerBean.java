/*
 * Serializable holder of two long timer values, the limit time and the runaway time, set and read
 * through plain accessors with no checks; both start at 0.
 */
package com.dratavan.xchat_android_core.room.activitytimer;

import java.io.Serializable;

public class TimerBean implements Serializable {

    /**
     * 限制的时间
     */
    private long limitTime;
    /**
     * 超时时间
     */
    private long runawayTime;

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public void setRunawayTime(long runawayTime) {
        this.runawayTime = runawayTime;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public long getRunawayTime() {
        return runawayTime;
    }
}
