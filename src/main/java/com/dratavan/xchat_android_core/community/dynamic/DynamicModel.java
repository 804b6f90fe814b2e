/*
 * Wraps a world's dynamic list and the actions on one dynamic as RxJava Singles over the private
 * Retrofit Api interface: like, delete, share report, sending a flower and reading the flower log.
 * Each method creates the proxy through RxNet.create, calls one endpoint and composes RxHelper
 * transformers. The delete, share, flower and flower-log calls also compose handleSchedulers,
 * while the list and like calls do not. like() also records three statistics events before it
 * builds the request.
 */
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

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class DynamicModel extends BaseModel implements IDynamicModel {

    /**
     * Lazy singleton: the JVM initializes Helper, and so INSTANCE, once, on the first get() call.
     */
    private static final class Helper {
        public static final DynamicModel INSTANCE = new DynamicModel();
    }

    public static DynamicModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<WorldDynamicListResult> getDynamicList(long worldId, String flag) {
        // The page size is fixed at 10 and the types filter at "0,2". The flag argument is sent
        // unchanged as the dynamicId query parameter.
        return RxNet.create(Api.class).apiGetDynamicList(worldId, flag, 10, "0,2").compose(RxHelper.<WorldDynamicListResult>handleCommon());
    }

    @Override
    public Single<String> like(long worldId, long dynamicId, long likedUid, int status, int from) {
        // Chooses the label for the first statistics event. The values 2, 3 and 4 each get their
        // own label, and any other value, such as 1 or 7, falls to the default branch.
        String fromStr;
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
        // All three events are logged when like() is called, before any subscription, so they are
        // counted even if the request never runs or fails. The third label checks only whether
        // status equals 1, so status 0 and status 2 log the same label.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVEMT_WORLD_LIKE_MOMENTS, "点赞动态-区分-" + fromStr);
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_LIKE_MOMENTS_B, "点赞动态的次数，区分小世界-" + worldId);
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_LIKE_MOMENTS_C, "点赞动态的次数，区分-" + (status == 1 ? "点赞" : "取消赞"));

        return RxNet.create(Api.class).apiLike(worldId, dynamicId, likedUid, status).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> delete(long worldId, long dynamicId) {
        return RxNet.create(Api.class)
                .apiDelete(worldId, dynamicId)
                .compose(RxHelper.handleIgnoreData())
                .compose(RxHelper.<String>handleSchedulers());
    }

    @Override
    public Single<String> reportShare(long uid, long worldId, long dynamicId) {
        // shareUid is read from AuthModel when reportShare is called, so it is the user logged in
        // at that moment, separate from the uid argument.
        return RxNet.create(Api.class)
                .apiShare(uid, worldId, dynamicId, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleIgnoreData())
                .compose(RxHelper.<String>handleSchedulers());
    }

    @Override
    public Single<String> sendFlower(long dynamicId) {
        return RxNet.create(Api.class)
                .apiSendFlower(dynamicId)
                .compose(RxHelper.handleIgnoreData())
                .compose(RxHelper.<String>handleSchedulers());
    }

    @Override
    public Single<FlowerRecord> getFlowerRecord(int page, long dynamicId) {
        // The flower log pages with a fixed page size of 20. Here handleSchedulers is composed
        // before handleCommon, the reverse of the order used by the other methods.
        return RxNet.create(Api.class)
                .apiFlowerRecord(page, 20, dynamicId)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<FlowerRecord>handleCommon());
    }

    private interface Api {
        @POST("dynamic/list")
        Single<ServiceResult<WorldDynamicListResult>> apiGetDynamicList(@Query("worldId") long worldId, @Query("dynamicId") String dynamicId,
                                                                   @Query("pageSize") int size, @Query("types") String type);

        @POST("dynamic/like")
        Single<ServiceResult<JsonElement>> apiLike(@Query("worldId") long worldId, @Query("dynamicId") long dynamicId,
                                              @Query("likedUid") long likedUid, @Query("status") int status);

        @POST("dynamic/delete")
        Single<ServiceResult<JsonElement>> apiDelete(@Query("worldId") long worldId, @Query("dynamicId") long dynamicId);

        @POST("dynamic/share")
        Single<ServiceResult<JsonElement>> apiShare(@Query("uid") long uid, @Query("worldId") long worldId,
                                               @Query("dynamicId") long dynamicId, @Query("shareUid") long shareUid);

        @POST("/dynamic/flower")
        Single<ServiceResult<JsonElement>> apiSendFlower(@Query("dynamicId") long dynamicId);

        @GET("/dynamic/flower/log")
        Single<ServiceResult<FlowerRecord>> apiFlowerRecord(@Query("page") int page, @Query("pageSize") int pageSize, @Query("dynamicId") long dynamicId);
    }
}
