/*
 * Fetches the half-hour ranking for a given room. RxHelper.handleBeanData unwraps the envelope to
 * its data and turns failed replies into errors, and handleSchedulers then applies thread
 * scheduling. A single instance is held in a holder class.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomRankModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 *  房间排行榜
 */

public class RoomRankModel extends BaseModel implements IRoomRankModel {

    /**
     * Returns the instance from the holder, which the JVM initialises on first access.
     */
    public static IRoomRankModel get() {
        return InstanceHolder.instance;
    }

    /**
     * The caller passes the room uid, sent as the currentRoomUid query parameter, instead of
     * reading it from AvRoomDataManager.
     */
    @Override
    public Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long currentRoomUid) {
        return RxNet.create(Api.class)
                .getRoomRankHalfHourList(currentRoomUid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());

    }

    private static class InstanceHolder {
        public static IRoomRankModel instance = new RoomRankModel();
    }

    private RoomRankModel() {

    }

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     */
    private interface Api {
        /**
         * 查询当前房间半小时榜
         */
        @GET("allrank/room/halfHour")
        Single<ServiceResult<RoomRankHalfHourDataInfo>> getRoomRankHalfHourList(@Query("currentRoomUid") long currentRoomUid);

    }

}
