/*
 * Mutable event holding one unread count total, set in the constructor and changeable through
 * setTotal.
 */
package com.dratavan.xchat_android_core.community.event;

public class AttentionUnReadCountEvent {
    private int total;

    public int getTotal() {
        return total;
    }

    public AttentionUnReadCountEvent(int total) {
        this.total = total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
