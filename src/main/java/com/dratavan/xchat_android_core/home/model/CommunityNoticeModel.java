/*
 * Loads and clears community interaction notices over HTTP, returning RxJava Singles. Each call
 * builds a Retrofit proxy from the private Api interface through RxNet and unwraps the
 * ServiceResult: success yields the payload, and failure becomes an error carrying the server's
 * message. RxHelper.handleSchAndExce is then applied to the result. One instance serves the whole
 * process and is created on the first get().
 */
package com.dratavan.xchat_android_core.home.model;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class CommunityNoticeModel implements ICommunityNoticeModel {

    /**
     * Volatile so that the unlocked read in get() sees a fully constructed instance published by
     * another thread.
     */
    private static volatile ICommunityNoticeModel instance = null;

    private CommunityNoticeModel() {
    }


    public static ICommunityNoticeModel get() {
        if (instance == null) {
            synchronized (HomeModel.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (instance == null) {
                    instance = new CommunityNoticeModel();
                }
            }
        }
        return instance;
    }

    @Override
    public Single<List<CommunityNoticeInfo>> getMsg(Long id, int pageSize) {
        // A new Api proxy is created on every call. The id is a boxed Long, so null is accepted,
        // and Retrofit leaves a null query parameter out of the request.
        return RxNet.create(Api.class).getMsgList(id, pageSize)
                .flatMap(new Function<ServiceResult<List<CommunityNoticeInfo>>, SingleSource<List<CommunityNoticeInfo>>>() {
                    @Override
                    public SingleSource<List<CommunityNoticeInfo>> apply(ServiceResult<List<CommunityNoticeInfo>>
                                                                           listServiceResult) throws Exception {
                        if (listServiceResult.isSuccess()) {
                            return Single.just(listServiceResult.getData());
                        } else {
                            return Single.error(new Throwable(listServiceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<String> delete(long uid) {
       // On success this emits the fixed string "success", because the clear response is read as a
       // raw ServiceResult with no typed data.
       return RxNet.create(Api.class).clear(uid)
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("success");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }


    private interface Api {
        @POST("interactive/list")
        Single<ServiceResult<List<CommunityNoticeInfo>>> getMsgList(@Query("id") Long id, @Query(
                "pageSize") int pageSize);

        @POST("interactive/clear")
        Single<ServiceResult> clear(@Query("uid") long uid);
    }
}
