/*
 * Contract for mic seat actions in a party room: opening, closing, locking and unlocking the seat
 * at a position in the room given by roomUid. It also fetches lucky-mic info.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.bean.LuckMicInfo;

import io.reactivex.Single;

public interface IHomePartyModel extends IModel {

    Single<String> openMicroPhone(int position, long roomUid);

    Single<String> closeMicroPhone(int position, long roomUid);

    Single<String> lockMicroPhone(int position, long roomUid);

    Single<String> unLockMicroPhone(int position, long roomUid);

    Single<LuckMicInfo> getLuckyMic(long roomId);

}
