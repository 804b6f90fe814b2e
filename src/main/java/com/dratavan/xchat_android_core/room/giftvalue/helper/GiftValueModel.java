package com.dratavan.xchat_android_core.room.giftvalue.helper;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.giftvalue.IGiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.y;

import retrofit2.b.b;
import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Singleton held in Helper; the instance is built once, on the first get().
 */
public class GiftValueModel extends BaseModel implements IGiftValueModel {
    /**
     * 静态内部类单例
     */
    private static final class Helper {
        public static final GiftValueModel INSTANCE = new GiftValueModel();
    }

    public static GiftValueModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public y<String> openGiftValue(boolean isOpen) {
        // The room uid is read at call time, so the request targets whichever room is current
        // then. A new Api instance is created on every call.
        long roomUid = AvRoomDataManager.get().getRoomUid();
        // Open and close differ only by path; both discard the response data.
        return (isOpen ? RxNet.create(Api.class).open(roomUid) : RxNet.create(Api.class).close(roomUid))
                .a(RxHelper.handleIgnoreData());
    }

    @Deprecated
    @Override
    public y<String> upMic(long newUid, int position) {
        return RxNet.create(Api.class).upMic(AvRoomDataManager.get().getRoomUid(), newUid, position)
                .a(RxHelper.handleIgnoreData());
    }

    @Deprecated
    @Override
    public y<String> downMic(long oldUid, int position) {
        return RxNet.create(Api.class).downMic(AvRoomDataManager.get().getRoomUid(), oldUid, position)
                .a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<RoomGiftValue> getAll() {
        return RxNet.create(Api.class).getAll(AvRoomDataManager.get().getRoomUid())
                .a(RxHelper.handleCommon());
    }

    @Override
    public y<RoomGiftValue> clearSingleMicValue(long uid) {
        return RxNet.create(Api.class).clearSingleMicValue(AvRoomDataManager.get().getRoomUid(), uid)
                .a(RxHelper.handleCommon());
    }

    /**
     * Kept only in memory on the singleton; starts at 0 and has no synchronization.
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
     * Every call sends the current room uid. The server field names micUid and position differ
     * from the Java parameter names uid and index.
     */
    interface Api {

        /**
         * 关闭房间礼物值显示
         */
        @e
        @o(a = "/room/gift/value/close")
        y<ServiceResult<JsonElement>> close(@c(a = "roomUid") long roomUid);

        /**
         * 打开房间礼物值显示
         */
        @e
        @o(a = "/room/gift/value/open")
        y<ServiceResult<JsonElement>> open(@c(a = "roomUid") long roomUid);


        @e
        @o(a = "/room/gift/value/up/mic")
        y<ServiceResult<JsonElement>> upMic(@c(a = "roomUid") long roomUid,
                                            @c(a = "micUid") long uid,
                                            @c(a = "position") int index);

        @e
        @o(a = "/room/gift/value/down/mic")
        y<ServiceResult<JsonElement>> downMic(@c(a = "roomUid") long roomUid,
                                              @c(a = "micUid") long uid,
                                              @c(a = "position") int index);

        @f(a = "/room/gift/value/get")
        y<ServiceResult<RoomGiftValue>> getAll(@t(a = "roomUid") long roomUid);

        /**
         * Takes roomUid and micUid and returns a RoomGiftValue.
         */
        @b(a = "/room/gift/value/clean")
        y<ServiceResult<RoomGiftValue>> clearSingleMicValue(@t(a = "roomUid") long roomUid, @t(a = "micUid") long micUid);
    }
}
