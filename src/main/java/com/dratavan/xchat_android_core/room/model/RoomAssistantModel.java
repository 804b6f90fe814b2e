/*
 * Turns the room assistant switch on or off for the room the user is currently in. It posts the
 * room uid and the switch state as form fields, and RxHelper.handleIgnoreData reduces the reply to
 * a Single of String. One instance is exposed through get().
 */
package com.dratavan.xchat_android_core.room.model;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RoomAssistantModel extends BaseModel {

    /**
     * Holder idiom: the JVM initialises Helper, and so creates the instance, on the first call,
     * with class initialisation making this thread-safe.
     */
    public static RoomAssistantModel get() {
        return Helper.INSTANCE;
    }

    private static final  class Helper {
        public static final RoomAssistantModel INSTANCE = new RoomAssistantModel();
    }

    /**
     * The room is whatever AvRoomDataManager holds at call time, so this must be called while in a
     * room.
     */
    public Single<String> handleSwitchRoomAssistant(boolean isHelperOn) {
        long roomId = AvRoomDataManager.get().getRoomUid();
        return RxNet.create(Api.class)
                .handleSwitchRoomAssistant(roomId, isHelperOn)
                .compose(RxHelper.handleIgnoreData());
    }

    interface Api {
        @FormUrlEncoded
        @POST("/roomHelper/helperSwitch")
        Single<ServiceResult<JsonElement>> handleSwitchRoomAssistant(
                @Field("roomUid") long roomUid,
                @Field("helperSwitch") boolean isHelperOn);
    }

}
