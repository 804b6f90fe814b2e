/*
 * Fetches square feed data over HTTP. Each method creates the Retrofit Api proxy through RxNet,
 * calls one endpoint and composes RxHelper transformers onto the Single. The transformer chains
 * differ from method to method, so callers cannot assume the same threading or error handling
 * across them.
 */
package com.dratavan.xchat_android_core.community.square;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class SquareModel extends BaseModel implements ISquareModel {
    /**
     * Holder class: the JVM creates INSTANCE only when get() first touches Helper, which gives a
     * lazy singleton without explicit locking.
     */
    private static final class Helper {
        public static final SquareModel INSTANCE = new SquareModel();
    }

    public static SquareModel get() {
        return Helper.INSTANCE;
    }

    private interface Api {
        @GET("/dynamic/square/more")
        Single<ServiceResult<List<WorldDynamicBean>>> apiRecommendDynamics(@Query("page") int page, @Query("pageSize") int pageSize, @Query("types") String type);

        @GET("/dynamic/square/followerDynamics")
        Single<ServiceResult<WorldDynamicListResult>> apiFollowerDynamics(@Query("dynamicId") String dynamicId, @Query("pageSize") int pageSize, @Query("types") String type);

        @GET("/dynamic/square/banner")
        Single<ServiceResult<List<BannerInfo>>> getBanner();

        @GET("/dynamic/square/followerUnread")
        Single<ServiceResult<Integer>> getUnreadCount();
    }

    @Override
    public Single<List<WorldDynamicBean>> getRecommendDynamics(int page, int pageSize) {
        // Both feed requests send the fixed types value "0,2"; this call passes a list supplier to
        // handleCommon, and the follower call does not.
        return RxNet.create(Api.class).apiRecommendDynamics(page, pageSize, "0,2")
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public Single<WorldDynamicListResult> getFollowerDynamics(String lastDynamicId, int pageSize) {
        return RxNet.create(Api.class).apiFollowerDynamics(lastDynamicId, pageSize, "0,2")
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<BannerInfo>> getBanner() {
        // Only this method adds handleSchedulers after handleCommon.
        return RxNet.create(Api.class).getBanner()
                .compose(RxHelper.handleCommon())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<Integer> getUnreadCount() {
        // Uses handleException and singleMainResult instead of handleCommon, so the unread count
        // goes through a different unwrapping path than the other three calls.
        return RxNet.create(Api.class).getUnreadCount()
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }
}
