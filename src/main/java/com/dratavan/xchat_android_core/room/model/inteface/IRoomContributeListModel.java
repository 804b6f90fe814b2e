/*
 * Contract for room contribution rankings. It covers a room's ranking by rankType, one user's
 * contribution, the summary, and deleting one person's entry or all entries. Two methods return
 * the raw ServiceResult, leaving unwrapping to callers.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;

import io.reactivex.Single;

public interface IRoomContributeListModel extends IModel {
    Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int rankType, String roomUid);

    Single<RoomContributeDataInfo> getPerSonRoomContributeRanking(long roomUid, long queryUid);

    Single<String> deletePersonRankings(long roomUid, long uid);

    Single<String> deleteRankingsAll(long uid);

    Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary();
}
