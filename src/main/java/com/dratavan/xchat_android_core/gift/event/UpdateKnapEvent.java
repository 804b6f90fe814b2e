/*
 * Immutable event naming a backpack gift and how many of it were sent.
 */
package com.dratavan.xchat_android_core.gift.event;

/**
 * 背包礼物送出后，数量要减去 sendNumber
 */
public class UpdateKnapEvent {
    private final int giftId;
    private final int sendNumber;

    public UpdateKnapEvent(int giftId, int sendNumber) {
        this.giftId = giftId;
        this.sendNumber = sendNumber;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getSendNumber() {
        return sendNumber;
    }
}
