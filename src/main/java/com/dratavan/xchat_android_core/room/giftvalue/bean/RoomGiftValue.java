/*
 * Carries a room's list of per-user gift values with a currentTime stamp. The setter stores the
 * given list reference as is, without copying it.
 */
package com.dratavan.xchat_android_core.room.giftvalue.bean;

import java.io.Serializable;
import java.util.List;

public class RoomGiftValue implements Serializable {
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;

    public List<IndexGiftValue> getGiftValueVos() {
        return giftValueVos;
    }

    public void setGiftValueVos(List<IndexGiftValue> giftValueVos) {
        this.giftValueVos = giftValueVos;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
