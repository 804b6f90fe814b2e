/*
 * Reads and clears contribution rankings for rooms. The summary and single-room ranking calls take
 * the room from AvRoomDataManager's current room info, and return the raw ServiceResult for
 * callers to inspect. The personal lookup and the two delete calls take explicit room and user
 * ids. The personal lookup is unwrapped to its data by RxHelper.handleCommon, and the deletes are
 * reduced to a string by RxHelper.handleIgnoreData. The instance comes from a lazily loaded holder
 * class.
 */
package com.dratavan.xchat_android_core.room.model;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomContributeListModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomContributeListModel extends BaseModel implements IRoomContributeListModel {

    /**
     * Returns the one instance, created when the holder class is first loaded.
     */
    public static RoomContributeListModel get() {
        return RoomContributeListModelHolder.instance;
    }

    private static class RoomContributeListModelHolder {
        public static RoomContributeListModel instance = new RoomContributeListModel();
    }

    /**
     * Precondition: AvRoomDataManager must hold a current room, because its uid is read directly
     * here with no null check. The uid is sent as a string, and the envelope passes through
     * BaseModel's Transformer.
     */
    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary() {
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        return RxNet.create(Api.class)
                .getRankingSummary(String.valueOf(roomUid))
                .compose(new Transformer<>());
    }

    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int page, String type) {
        // With no current room, this returns an error Single and sends no request.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为null"));
        }
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // The page size is fixed at 10 whatever the caller wants, so only the page index and the
        // ranking type vary.
        return RxNet.create(Api.class).getSingleRoomContributeRanking(String.valueOf(roomUid), page, 10,
                type).compose(RxHelper.handleSchedulers());
    }

    /**
     * The room and user are both explicit. handleCommon passes on only the data of the reply.
     */
    @Override
    public Single<RoomContributeDataInfo> getPerSonRoomContributeRanking(long roomUid, long uid) {
        return RxNet.create(Api.class).getPerSonRoomContributeRanking(roomUid, uid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleCommon());
    }

    /**
     * Clears every member's contribution record in the given room. The reply body is ignored and
     * reduced to a string.
     */
    @Override
    public Single<String> deleteRankingsAll(long roomUid) {
        return RxNet.create(Api.class).deleteRankingsAll(roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * Clears one user's contribution record in the given room. As with the delete-all call, only
     * success or failure matters.
     */
    @Override
    public Single<String> deletePersonRankings(long roomUid, long uid) {
        return RxNet.create(Api.class).deletePersonRankings(roomUid, uid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleIgnoreData());
    }
    /**
     * Package-private endpoint declarations. roomUid is typed String for the GET queries and long
     * for the form POSTs.
     */
    interface Api {
        /**
         * 获取贡献总榜
         */
        @GET("/room/rankings/summary")
        Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary(
                @Query("roomUid") String roomUid);

        /**
         * Paged ranking for a single room, where type picks the kind of ranking.
         */
        @GET("/room/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@Query("roomUid") String roomUid,
                                                                                @Query("page") int page,
                                                                                @Query("pageSize") int pageSize,
                                                                                @Query("type") String type);

        /**
         * 查询对应房间和人的贡献信息
         */
        @FormUrlEncoded
        @POST("/room/rankings/summary/personal")
        Single<ServiceResult<RoomContributeDataInfo>> getPerSonRoomContributeRanking(@Field("roomUid") long roomUid,
                                                                                @Field("uid") long uid);

        /**
         * 删除房间内所有人的贡献记录
         */
        @FormUrlEncoded
        @POST("/room/rankings/personal/deleteAll")
        Single<ServiceResult<JsonElement>> deleteRankingsAll(@Field("roomUid") long roomUid);

        /**
         * Deletes the record for one uid in one room.
         */
        @FormUrlEncoded
        @POST("/room/rankings/personal/delete")
        Single<ServiceResult<JsonElement>> deletePersonRankings(@Field("roomUid") long roomUid,
                                                           @Field("uid") long uid);


    }
}
