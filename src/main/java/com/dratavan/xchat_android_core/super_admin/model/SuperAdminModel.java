/*
 * Sends super admin room operations to the server through Retrofit endpoints created by RxNet.
 * Each request reads the current room's uid from AvRoomDataManager at call time. Each response is
 * composed with RxHelper.handleIgnoreData, which turns the ServiceResult into a Single<String>.
 * The integer constants are the operateType codes passed to roomOperate.
 */
package com.dratavan.xchat_android_core.super_admin.model;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class SuperAdminModel extends BaseModel implements ISuperAdminModel {

    /**
     * 取消房间限制
     */
    public static final int REMOVE_ROOM_LIMIT = 1;
    /**
     * 封麦
     */
    public static final int LOCK_MIC = 2;
    /**
     * 关闭麦克风
     */
    public static final int CLOSE_MIC = 3;
    public static final int TAKE_OUT_MIC = 4;
    /**
     * 踢出房间
     */
    public static final int KICK_OUT_ROOM = 5;
    /**
     * 加入黑名单
     */
    public static final int ADD_BLACK_LIST = 6;
    /**
     * 关闭房间
     */
    public static final int CLOSE_ROOM = 7;
    /**
     * 隐藏房间
     */
    public static final int HIDE_ROOM = 8;
    /**
     * 关闭公屏
     */
    public static final int CLOSE_PUBLIC_SCREEN = 9;
    /**
     * 打开公屏
     */
    public static final int OPEN_PUBLIC_SCREEN = 10;
    /**
     * 移除黑名单
     */
    public static final int REMOVE_BLACK_LIST = 11;

    @Override
    public Single<String> roomOperate(int operateType, long targetUid) {
        // Sends the constant code as operateType and the chosen member as targetUid.
        return RxNet.create(Api.class).roomOperate(AvRoomDataManager.get().getRoomUid(), targetUid, operateType).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> roomOperate(int operateType) {
        // Room-wide operations have no target, so 0 is sent as targetUid.
        return RxNet.create(Api.class).roomOperate(AvRoomDataManager.get().getRoomUid(), 0L, operateType).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> removeLimit() {
        // Both limitType and roomPwd are null, and Retrofit leaves null @Query values out of the
        // request, so only roomUid is sent.
        return RxNet.create(Api.class).roomLimit(AvRoomDataManager.get().getRoomUid(), null, null).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> hideRoom(int serverType) {
        // The int serverType widens to the long type parameter.
        return RxNet.create(Api.class).hideRoom(AvRoomDataManager.get().getRoomUid(), serverType).compose(RxHelper.handleIgnoreData());
    }

    /**
     * Retrofit interface in which every value goes as a query parameter on a POST.
     */
    interface Api {
        @POST("/super/admin/operate/save")
        Single<ServiceResult<JsonElement>> roomOperate(@Query("roomUid") long roomUid, @Query("targetUid") long targetUid, @Query("operateType") int operateType);

        @POST("/super/update/room/limit")
        Single<ServiceResult<JsonElement>> roomLimit(@Query("roomUid") long roomUid, @Query("limitType") String limitType, @Query("roomPwd") String roomPwd);

        @POST("/super/hide/room")
        Single<ServiceResult<JsonElement>> hideRoom(@Query("roomUid") long roomUid, @Query("type") long type);
    }

}
