/*
 * Sends a new hall name to the server and, on success, emits that same name back, so callers can
 * show it without refetching. The single instance comes from a holder class through get().
 */
package com.dratavan.xchat_android_core.module_hall.hall;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class HallNameModel extends BaseModel implements IHallNameModel {

    public static HallNameModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Failures use result.getMessage(). The name goes out unchanged as the hallName query value,
     * with no trimming or empty check here.
     */
    @Override
    public Single<String> updateHallName(String name) {
        return RxNet.create(Api.class).updateHallName(name)
                .compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(name);
                    }
                    return Single.error(new Throwable(result.getMessage()));
                });
    }

    /**
     * Package-private. The name travels in the URL query even though the call is a POST.
     */
    interface Api {

        @POST("/hall/updateHallName")
        Single<ServiceResult> updateHallName(@Query("hallName") String name);
    }

    private static final class Helper {
        public static final HallNameModel INSTANCE = new HallNameModel();
    }
}
