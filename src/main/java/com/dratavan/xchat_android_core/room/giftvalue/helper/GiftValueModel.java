/*
 * Sends room gift-value requests through Retrofit: toggling display, legacy mic up and down
 * notices, fetching all values and clearing one mic's value. Each call reads the room uid from
 * AvRoomDataManager at call time, builds the Api proxy through RxNet and applies an RxHelper
 * transformer to the response. The singleton also keeps a currentTimeVersion that callers read and
 * write, though nothing here compares it.
 */
package com.dratavan.xchat_android_core.room.giftvalue.helper;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.giftvalue.IGiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class GiftValueModel extends BaseModel implements IGiftValueModel {
    /**
     * 静态内部类单例
     */
    private static final class Helper {
        /**
         * Created the first time get() loads Helper, which the JVM does once and thread-safely.
         */
        public static final GiftValueModel INSTANCE = new GiftValueModel();
    }

    public static GiftValueModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<String> openGiftValue(boolean isOpen) {
        // Read once so that whichever branch runs targets the same room uid.
        long roomUid = AvRoomDataManager.get().getRoomUid();
        // Both endpoints return ServiceResult<JsonElement>; handleIgnoreData turns either into a
        // Single<String>, and the JsonElement payload is not read in this class.
        return (isOpen ? RxNet.create(Api.class).open(roomUid) : RxNet.create(Api.class).close(roomUid))
                .compose(RxHelper.handleIgnoreData());
    }

    @Deprecated
    @Override
    public Single<String> upMic(long newUid, int position) {
        return RxNet.create(Api.class).upMic(AvRoomDataManager.get().getRoomUid(), newUid, position)
                .compose(RxHelper.handleIgnoreData());
    }

    @Deprecated
    @Override
    public Single<String> downMic(long oldUid, int position) {
        return RxNet.create(Api.class).downMic(AvRoomDataManager.get().getRoomUid(), oldUid, position)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<RoomGiftValue> getAll() {
        // handleCommon turns Single<ServiceResult<RoomGiftValue>> into Single<RoomGiftValue>, so
        // subscribers receive the value object itself.
        return RxNet.create(Api.class).getAll(AvRoomDataManager.get().getRoomUid())
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<RoomGiftValue> clearSingleMicValue(long uid) {
        // The DELETE response also carries a RoomGiftValue, which reaches subscribers unwrapped
        // the same way.
        return RxNet.create(Api.class).clearSingleMicValue(AvRoomDataManager.get().getRoomUid(), uid)
                .compose(RxHelper.handleCommon());
    }

    /**
     * Held on the singleton, so all callers share one value; it starts at 0.
     */
    private long currentTimeVersion;

    @Override
    public long getCurrentTimeVersion() {
        return currentTimeVersion;
    }

    @Override
    public void setCurrentTimeVersion(long currentTimeVersion) {
        this.currentTimeVersion = currentTimeVersion;
    }

    /**
     * The POSTs are form-encoded and send their fields in the body, while GET and DELETE pass
     * roomUid and micUid as query parameters.
     */
    interface Api {

        /**
         * 关闭房间礼物值显示
         */
        @FormUrlEncoded
        @POST("/room/gift/value/close")
        Single<ServiceResult<JsonElement>> close(@Field("roomUid") long roomUid);

        /**
         * 打开房间礼物值显示
         */
        @FormUrlEncoded
        @POST("/room/gift/value/open")
        Single<ServiceResult<JsonElement>> open(@Field("roomUid") long roomUid);


        /**
         * micUid and position name the seat change and are used only by the deprecated upMic and
         * downMic wrappers.
         */
        @FormUrlEncoded
        @POST("/room/gift/value/up/mic")
        Single<ServiceResult<JsonElement>> upMic(@Field("roomUid") long roomUid,
                                            @Field("micUid") long uid,
                                            @Field("position") int index);

        @FormUrlEncoded
        @POST("/room/gift/value/down/mic")
        Single<ServiceResult<JsonElement>> downMic(@Field("roomUid") long roomUid,
                                              @Field("micUid") long uid,
                                              @Field("position") int index);

        @GET("/room/gift/value/get")
        Single<ServiceResult<RoomGiftValue>> getAll(@Query("roomUid") long roomUid);

        @DELETE("/room/gift/value/clean")
        Single<ServiceResult<RoomGiftValue>> clearSingleMicValue(@Query("roomUid") long roomUid, @Query("micUid") long micUid);
    }
}
