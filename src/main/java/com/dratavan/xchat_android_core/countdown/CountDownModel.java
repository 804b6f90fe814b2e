/*
 * Starts a countdown for a room position by calling the countdown endpoint. It then unwraps the
 * ServiceResult, so subscribers get either the CountDownBean or an error that carries the server
 * message.
 */
package com.dratavan.xchat_android_core.countdown;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.countdown.bean.CountDownBean;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class CountDownModel extends BaseModel implements ICountDownModel {

    /**
     * The field is volatile so that double-checked locking in get() publishes a fully constructed
     * instance to other threads.
     */
    private static volatile CountDownModel model;

    private CountDownModel() {
    }

    public static CountDownModel get() {
        if (model == null) {
            synchronized (CountDownModel.class) {
                if (model == null) {
                    model = new CountDownModel();
                }
            }
        }
        return model;
    }

    private interface Api {
        /**
         * 倒计时
         */
        @GET("/roomHelper/countdown")
        Single<ServiceResult<CountDownBean>> microCountdown(
                @Query("roomUid") long roomUid,
                @Query("position") long position,
                @Query("time") long time);
    }

    @Override
    public Single<CountDownBean> microCountdown(long roomUid, int position, long time) {
        // The int position is widened to long to match the Api query parameter.
        return RxNet.create(Api.class).microCountdown(roomUid, position, time)
                .compose(RxHelper.<ServiceResult<CountDownBean>>handleSchedulers())
                .flatMap((Function<ServiceResult<CountDownBean>, SingleSource<? extends CountDownBean>>) response -> {
                    // A failed response becomes an error holding a plain Throwable whose message
                    // is response.getMessage(), so onError handlers see the server text but no
                    // status code.
                    if (response.isSuccess()) {
                        return Single.just(response.getData());
                    } else {
                        return Single.error(new Throwable(response.getMessage()));
                    }
                });
    }

}
