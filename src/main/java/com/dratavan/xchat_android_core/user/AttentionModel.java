/*
 * Fetches two paged follow lists from the server: the people the user follows and the people who
 * follow the user. Each call builds the Api interface through RxNet, issues the request on the io
 * scheduler and delivers results on the Android main thread. The two methods unwrap the server
 * envelope differently. getAttentionList checks success itself and fails the Single with the
 * server message. getFansList hands that work to RxHelper.handleBeanData. One shared instance is
 * reached through get().
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.result.AttentionListResult;
import com.dratavan.xchat_android_core.bean.response.result.FansListResult;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class AttentionModel extends BaseModel implements IAttentionModel {

    private static final String TAG = AttentionModel.class.getSimpleName();

    /**
     * The two endpoints take their query parameters in opposite orders, so each caller must pass
     * its strings in the order its own method declares.
     */
    interface Api {

        /**
         * 我关注的人(分页)
         */
        @GET("/fans/following")
        Single<AttentionListResult> getAllFans(@Query("pageSize") String pageSize,
                                               @Query("pageNo") String pageNo);

        /**
         * 关注我的人(分页)
         */
        @GET("/fans/fanslist")
        Single<FansListResult> getFansList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);


    }

    /**
     * Holder class: INSTANCE is created when get() first touches Helper, and the JVM runs class
     * initialization only once.
     */
    private static final class Helper {
        public static final AttentionModel INSTANCE = new AttentionModel();
    }

    public static AttentionModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<List<AttentionInfo>> getAttentionList(int page, int pageSize) {
        // The arguments are swapped to match getAllFans, which takes pageSize first; page=2,
        // pageSize=20 sends pageSize="20" and pageNo="2".
        return RxNet.create(Api.class)
                .getAllFans(String.valueOf(pageSize), String.valueOf(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<AttentionListResult, SingleSource<? extends List<AttentionInfo>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        // A failed envelope becomes an error whose message is the server's
                        // message, so subscribers see it in onError rather than as an empty list.
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    @Override
    public Single<FansListInfo> getFansList(int page, int pageSize) {
        return RxNet.create(Api.class)
                .getFansList(String.valueOf(page), String.valueOf(pageSize))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
