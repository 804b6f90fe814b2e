/*
 * Fetches the current user's recommend-position prop cards from the server, through a Retrofit
 * endpoint built by RxNet, and exposes one shared model instance. get() returns the holder's
 * instance. getBagList builds the Api proxy on each call and sends status, page and pageSize as
 * query parameters.
 */
package com.dratavan.xchat_android_core.room.recommendpos;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.recommendpos.bean.RecommendCard;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class RecommendCardModel extends BaseModel implements IRecommendCardModel {

    private interface Api {
        /**
         * 获取本人可推荐位道具卡列表
         * @param status 道具卡状态
         * @param page 页码
         * @param pageSize 页大小（每页多少条）
         */
        @POST("recommend/backpack")
        Single<ServiceResult<List<RecommendCard>>> getBagList(@Query("status") int status,
                                                              @Query("page") int page,
                                                              @Query("pageSize") int pageSize);

    }

    /**
     * The JVM initialises this holder only when get() first reads it, so the model is created
     * lazily and exactly once.
     */
    private static final class Helper {
        public static final RecommendCardModel INSTANCE = new RecommendCardModel();
    }

    public static RecommendCardModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<List<RecommendCard>> getBagList(int status, int page, int pageSize) {
        // RxHelper.handleCommon unwraps the ServiceResult and is given ArrayList::new as its list
        // factory.
        return RxNet.create(Api.class).getBagList(status, page, pageSize)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

}
