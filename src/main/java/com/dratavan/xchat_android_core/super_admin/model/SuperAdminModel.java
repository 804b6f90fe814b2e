package com.dratavan.xchat_android_core.super_admin.model;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.y;

import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Super admin room operations. Every call acts on the room uid currently held by AvRoomDataManager
 * and ignores the response data.
 */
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

    /**
     * operateType is expected to be one of the constants above.
     */
    @Override
    public y<String> roomOperate(int operateType, long targetUid) {
        return RxNet.create(Api.class).roomOperate(AvRoomDataManager.get().getRoomUid(), targetUid, operateType).a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<String> roomOperate(int operateType) {
        // Sends targetUid 0 for operations that do not name a user.
        return RxNet.create(Api.class).roomOperate(AvRoomDataManager.get().getRoomUid(), 0L, operateType).a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<String> removeLimit() {
        // limitType and roomPwd are both sent as null, which is how this call lifts the limit.
        return RxNet.create(Api.class).roomLimit(AvRoomDataManager.get().getRoomUid(), null, null).a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<String> hideRoom(int serverType) {
        // serverType is widened to long to match the type query parameter.
        return RxNet.create(Api.class).hideRoom(AvRoomDataManager.get().getRoomUid(), serverType).a(RxHelper.handleIgnoreData());
    }

    /**
     * Paths and query names must match the server exactly.
     */
    interface Api {
        @o(a = "/super/admin/operate/save")
        y<ServiceResult<JsonElement>> roomOperate(@t(a = "roomUid") long roomUid, @t(a = "targetUid") long targetUid, @t(a = "operateType") int operateType);

        @o(a = "/super/update/room/limit")
        y<ServiceResult<JsonElement>> roomLimit(@t(a = "roomUid") long roomUid, @t(a = "limitType") String limitType, @t(a = "roomPwd") String roomPwd);

        @o(a = "/super/hide/room")
        y<ServiceResult<JsonElement>> hideRoom(@t(a = "roomUid") long roomUid, @t(a = "type") long type);
    }

}
