/*
 * Server operations for room gift values: seat up and down notices, clearing and toggling values,
 * fetching the full snapshot, and holding the time version used to drop stale updates.
 */
package com.dratavan.xchat_android_core.room.giftvalue;

import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

import io.reactivex.Single;

public interface IGiftValueModel {
    void setCurrentTimeVersion(long currentTimeVersion);

    Single<String> upMic(long uid, int index);

    Single<String> downMic(long uid, int index);

    Single<RoomGiftValue> clearSingleMicValue(long uid);

    Single<String> openGiftValue(boolean isOpenGiftValue);

    Single<RoomGiftValue> getAll();

    long getCurrentTimeVersion();
}
