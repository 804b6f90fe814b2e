package com.dratavan.xchat_android_core.room.giftvalue;

import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

import io.reactivex.y;

public interface IGiftValueModel {
    void setCurrentTimeVersion(long currentTimeVersion);

    y<String> upMic(long uid, int index);

    y<String> downMic(long uid, int index);

    y<RoomGiftValue> clearSingleMicValue(long uid);

    y<String> openGiftValue(boolean isOpenGiftValue);

    y<RoomGiftValue> getAll();

    /**
     * The last accepted update time. GiftValueMrg drops updates that are older than this.
     */
    long getCurrentTimeVersion();
}
