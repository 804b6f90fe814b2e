/*
 * Fetches one page of a room's charm ranking. The raw ServiceResult envelope is returned, so
 * callers must check success and read the data themselves; only RxHelper.handleSchedulers is
 * applied. The single instance lives in a holder class that is initialised on first access.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomCharmModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomCharmModel extends BaseModel implements IRoomCharmModel {

    /**
     * Returns the holder's instance, which the JVM creates when InstanceHolder is first touched.
     */
    public static IRoomCharmModel get() {
        return InstanceHolder.instance;
    }

    /**
     * contributionOrReceiveFlag is sent as the "type" query parameter, which selects which ranking
     * the server returns. The room uid travels as a string.
     */
    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int page, int pageSize, String contributionOrReceiveFlag) {
        return RxNet.create(Api.class)
                .getSingleRoomContributeRanking(roomUid, page, pageSize, contributionOrReceiveFlag)
                .compose(RxHelper.handleSchedulers());
    }

    private static class InstanceHolder {
        public static IRoomCharmModel instance = new RoomCharmModel();
    }

    private RoomCharmModel() {

    }

    private interface Api {
        /**
         * Retrofit resolves this path without a leading slash against the base URL's own path. The
         * leading-slash paths used elsewhere in this package resolve from the host root instead.
         */
        @GET("room/recive/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@Query("roomUid") String roomUid,
                                                                                @Query("page") int page,
                                                                                @Query("pageSize") int pageSize,
                                                                                @Query("type") String type);
    }
}
