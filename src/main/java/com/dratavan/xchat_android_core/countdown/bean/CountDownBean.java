/*
 * Mutable holder for a countdown's gift value, begin time and interval time, with one getter and
 * one setter per field and no validation, defaults or derived values.
 */
package com.dratavan.xchat_android_core.countdown.bean;

public class CountDownBean {
    private int giftValue;
    private long beginTime;
    private long intervalTime;

    public int getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(int giftValue) {
        this.giftValue = giftValue;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }
}
