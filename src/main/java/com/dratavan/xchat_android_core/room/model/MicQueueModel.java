/*
 * Wraps the room mic-queue HTTP endpoints as RxJava Singles for listing the queue, joining or
 * leaving it, and turning queue mode on or off. Each public method builds the private Retrofit Api
 * through RxNet and unwraps the ServiceResult envelope. The list, open and close calls do this by
 * hand, while apply and cancel use RxHelper.handleBeanData. Each method then composes
 * RxHelper.handleSchedulers. Loading the list also writes the shared AvRoomDataManager red-button
 * flag. The no-argument cancel takes the room from AvRoomDataManager and the user from AuthModel.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.inteface.IMicQueueModel;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *   排麦 model
 */
public class MicQueueModel extends BaseModel implements IMicQueueModel {

    /**
     * Marked volatile so the double-checked lock in get() publishes a fully constructed instance
     * to threads that read it without taking the lock.
     */
    private volatile static IMicQueueModel INSTANCE = null;

    /**
     * Creates the single instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static IMicQueueModel get() {
        if (INSTANCE == null) {
            synchronized (MicQueueModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MicQueueModel();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so instances can only come from get().
     */
    private MicQueueModel() {
    }

    /**
     * Sends the room id, the current user as operUid, and the caller's page and pageSize. The
     * result also switches the queuing-mic red button in AvRoomDataManager.
     */
    @Override
    public Single<RespQueuingMicListInfo> loadMicQueueList(long roomId, int pageNum, int pageSize) {
        return RxNet.create(Api.class)
                .queryQueueList(roomId, AuthModel.get().getCurrentUid(), pageNum, pageSize)
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        // RxJava's Single cannot emit null, so a successful reply with no data is
                        // passed on as an empty queue, with myPos -1 (not in the queue).
                        if (null != result.getData()) {
                            return Single.just(result.getData());
                        } else {
                            RespQueuingMicListInfo empty = new RespQueuingMicListInfo();
                            empty.setMyPos(-1);
                            return Single.just(empty);
                        }
                    }
                    // A non-success reply becomes an error carrying the server's message, so it
                    // reaches subscribers through onError and also triggers the doOnError below.
                    return Single.error(new Throwable(result.getMessage()));
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, whether a network error or a server-side non-success, hides
                        // the red button.
                        AvRoomDataManager.get().setShowQueuingMicRedButton(false);
                    }
                })
                .doOnSuccess(new Consumer<RespQueuingMicListInfo>() {
                    @Override
                    public void accept(RespQueuingMicListInfo info) throws Exception {
                        // The button shows only when the returned queue has entries. For example,
                        // a queue of 3 members turns it on, while a null info or an empty or
                        // missing queue turns it off.
                        if (info == null || ListUtils.isEmpty(info.getQueue())) {
                            AvRoomDataManager.get().setShowQueuingMicRedButton(false);
                        } else {
                            AvRoomDataManager.get().setShowQueuingMicRedButton(true);
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * A success with null data is emitted as an empty string, because a Single cannot emit null. A
     * non-success reply becomes an error with the server message.
     */
    @Override
    public Single<String> openQueuingMicMode(long roomId) {
        return RxNet.create(Api.class)
                .openQueuingMicMode(roomId, AuthModel.get().getCurrentUid())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        if (null != result.getData()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.just("");
                        }
                    }
                    return Single.error(new Throwable(result.getMessage()));
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Works the same way as openQueuingMicMode, but sends a DELETE to the same path.
     */
    @Override
    public Single<String> closeQueuingMicMode(long roomId) {
        return RxNet.create(Api.class)
                .closeQueuingMicMode(roomId, AuthModel.get().getCurrentUid())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        if (null != result.getData()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.just("");
                        }
                    }
                    return Single.error(new Throwable(result.getMessage()));
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * operUid comes from the caller rather than AuthModel. Unwrapping the envelope and turning
     * failures into errors is left to RxHelper.handleBeanData.
     */
    @Override
    public Single<RespQueuingMicListInfo> applyForQueuing(long roomId, long operUid) {
        return RxNet.create(Api.class)
                .applyForQueuing(roomId, operUid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<RespQueuingMicListInfo> cancelApplyForQueuing(long roomId, long operUid) {
        return RxNet.create(Api.class)
                .cancelApplyForQueuing(roomId, operUid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Convenience form that acts on the room held by AvRoomDataManager for the currently signed-in
     * user. It relies on AvRoomDataManager holding the room the user is in.
     */
    @Override
    public Single<RespQueuingMicListInfo> cancelApplyForQueuing() {
        return cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(),
                AuthModel.get().getCurrentUid());
    }

    /**
     * Retrofit endpoint declarations. Room ids are sent under the name roomUid: as form fields on
     * POST, and as query parameters on GET and DELETE.
     */
    private interface Api {
        /**
         * 拉取排麦数据
         */
        @GET("/room/queue/list")
        Single<ServiceResult<RespQueuingMicListInfo>> queryQueueList(
                @Query("roomUid") long roomId,
                @Query("operUid") long operUid,
                @Query("page") int pageNum,
                @Query("pageSize") int pageSize);

        /**
         * 申请排麦
         */
        @POST("/room/queue")
        @FormUrlEncoded
        Single<ServiceResult<RespQueuingMicListInfo>> applyForQueuing(
                @Field("roomUid") long roomId,
                @Field("operUid") long operUid);

        /**
         * 取消申请排麦, 需传递操作人 id
         */
        @DELETE("/room/queue")
        Single<ServiceResult<RespQueuingMicListInfo>> cancelApplyForQueuing(
                @Query("roomUid") long roomId,
                @Query("operUid") long operUid);

        /**
         * 查询当前排麦人数
         */
        @GET("/room/queue/size")
        Single<ServiceResult<String>> queryQueueSize(
                @Query("roomUid") long roomId);

        /**
         * 开启排麦模式
         */
        @POST("/room/queue/enable")
        @FormUrlEncoded
        Single<ServiceResult<String>> openQueuingMicMode(
                @Field("roomUid") long roomId,
                @Field("operUid") long operUid);

        /**
         * 关闭排麦模式
         */
        @DELETE("/room/queue/enable")
        Single<ServiceResult<String>> closeQueuingMicMode(
                @Query("roomUid") long roomId,
                @Query("operUid") long operUid);
    }
}
