/*
 * Contract that fetches the half-hour ranking data for the room identified by roomUid.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;

import io.reactivex.Single;

public interface IRoomRankModel extends IModel {

    Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long roomUid);

}
