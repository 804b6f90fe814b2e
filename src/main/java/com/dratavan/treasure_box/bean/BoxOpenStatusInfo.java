package com.dratavan.treasure_box.bean;

import java.io.Serializable;

/**
 * Result of the box open status request: whether the box opens now and the daily time limit.
 */
public class BoxOpenStatusInfo implements Serializable {

    private boolean opening;
    private String startTime;
    private String endTime;

    public boolean isOpening() {
        return opening;
    }

    public void setOpening(boolean opening) {
        this.opening = opening;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
