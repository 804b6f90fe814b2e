package com.dratavan.xchat_android_core.community.dynamic;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.FlowerRecord;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.y;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

public class DynamicModel extends BaseModel implements IDynamicModel {

    private static final class Helper {
        public static final DynamicModel INSTANCE = new DynamicModel();
    }

    public static DynamicModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public y<WorldDynamicListResult> getDynamicList(long worldId, String flag) {
        // flag is sent under the dynamicId query name; page size is always 10.
        return RxNet.create(Api.class).apiGetDynamicList(worldId, flag, 10, "0,2").a(RxHelper.<WorldDynamicListResult>handleCommon());
    }

    @Override
    public y<String> like(long worldId, long dynamicId, long likedUid, int status, int from) {
        String fromStr;
        // Only 2, 3 and 4 get their own label; every other value, 0 and 1 included, falls to the
        // default.
        switch (from) {
            case 2: {
                fromStr = "个人主页";
            }
            break;
            case 3: {
                fromStr = "动态详情";
            }
            break;
            case 4: {
                fromStr = "动态广场";
            }
            break;
            default: {
                fromStr = "小世界客态页";
            }
            break;
        }
        // All three events fire when like() is called, before subscription, so they count attempts
        // that later fail or are never run.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVEMT_WORLD_LIKE_MOMENTS, "点赞动态-区分-" + fromStr);
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_LIKE_MOMENTS_B, "点赞动态的次数，区分小世界-" + worldId);
        // Only status 1 is labelled a like; the raw status is still sent to the server unchanged.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_LIKE_MOMENTS_C, "点赞动态的次数，区分-" + (status == 1 ? "点赞" : "取消赞"));

        return RxNet.create(Api.class).apiLike(worldId, dynamicId, likedUid, status).a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<String> delete(long worldId, long dynamicId) {
        return RxNet.create(Api.class)
                .apiDelete(worldId, dynamicId)
                .a(RxHelper.handleIgnoreData())
                .a(RxHelper.<String>handleSchedulers());
    }

    @Override
    public y<String> reportShare(long uid, long worldId, long dynamicId) {
        // shareUid is read from AuthModel when reportShare is called, not when the request is
        // subscribed.
        return RxNet.create(Api.class)
                .apiShare(uid, worldId, dynamicId, AuthModel.get().getCurrentUid())
                .a(RxHelper.handleIgnoreData())
                .a(RxHelper.<String>handleSchedulers());
    }

    @Override
    public y<String> sendFlower(long dynamicId) {
        return RxNet.create(Api.class)
                .apiSendFlower(dynamicId)
                .a(RxHelper.handleIgnoreData())
                .a(RxHelper.<String>handleSchedulers());
    }

    @Override
    public y<FlowerRecord> getFlowerRecord(int page, long dynamicId) {
        // Pages here are numbered with a fixed size of 20, not timestamp cursors; handleSchedulers
        // is applied before handleCommon, the reverse of the other methods.
        return RxNet.create(Api.class)
                .apiFlowerRecord(page, 20, dynamicId)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.<FlowerRecord>handleCommon());
    }

    private interface Api {
        @o(a = "dynamic/list")
        y<ServiceResult<WorldDynamicListResult>> apiGetDynamicList(@t(a = "worldId") long worldId, @t(a = "dynamicId") String dynamicId,
                                                                   @t(a = "pageSize") int size, @t(a = "types") String type);

        @o(a = "dynamic/like")
        y<ServiceResult<JsonElement>> apiLike(@t(a = "worldId") long worldId, @t(a = "dynamicId") long dynamicId,
                                              @t(a = "likedUid") long likedUid, @t(a = "status") int status);

        @o(a = "dynamic/delete")
        y<ServiceResult<JsonElement>> apiDelete(@t(a = "worldId") long worldId, @t(a = "dynamicId") long dynamicId);

        @o(a = "dynamic/share")
        y<ServiceResult<JsonElement>> apiShare(@t(a = "uid") long uid, @t(a = "worldId") long worldId,
                                               @t(a = "dynamicId") long dynamicId, @t(a = "shareUid") long shareUid);

        @o(a = "/dynamic/flower")
        y<ServiceResult<JsonElement>> apiSendFlower(@t(a = "dynamicId") long dynamicId);

        @f(a = "/dynamic/flower/log")
        y<ServiceResult<FlowerRecord>> apiFlowerRecord(@t(a = "page") int page, @t(a = "pageSize") int pageSize, @t(a = "dynamicId") long dynamicId);
    }
}
