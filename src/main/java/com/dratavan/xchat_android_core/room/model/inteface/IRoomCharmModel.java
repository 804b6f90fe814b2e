/*
 * Declares the room charm ranking request, which returns one page of RoomContributeDataInfo inside
 * a ServiceResult as a Single.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;

import io.reactivex.Single;

public interface IRoomCharmModel extends IModel {

    /**
     * 房间魅力榜
     */
    Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int page, int pageSize, String contributionOrReceiveFlag);
}
