/*
 * Calls two user endpoints through a Retrofit interface built by RxNet and reports their outcomes
 * on the global EventBus. checkLostUser returns a cold Single, so its CheckLostUserEvent is posted
 * only when a caller subscribes, and it is posted for both success and error. goBack subscribes by
 * itself and posts a GoBackEvent for every outcome. Network work runs on the IO scheduler, while
 * callbacks, including the event posts, run on the Android main thread.
 */
package com.dratavan.xchat_android_core.recall;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.CheckLostUserResult;
import com.dratavan.xchat_android_core.recall.bean.CheckLostUserInfo;
import com.dratavan.xchat_android_core.recall.bean.GoBackInfo;
import com.dratavan.xchat_android_core.recall.event.CheckLostUserEvent;
import com.dratavan.xchat_android_core.recall.event.GoBackEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RecallModel extends BaseModel implements IRecallModel {
    /**
     * Returns the one shared instance; the nested holder class delays creation until the first
     * call, and JVM class initialization makes that creation happen once.
     */
    public static RecallModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final RecallModel INSTANCE = new RecallModel();
    }

    private RecallModel() {
    }

    @Override
    public Single<CheckLostUserInfo> checkLostUser() {
        // handleBeanData turns the CheckLostUserResult into the CheckLostUserInfo type this method
        // returns; the posts in doOnSuccess and doOnError come after observeOn, so they run on the
        // main thread.
        return RxNet.create(Api.class).checkLostUser()
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(checkLostUserInfo -> EventBus.getDefault().post(new CheckLostUserEvent(checkLostUserInfo)))
                .doOnError(throwable -> {
                    // The error event carries only the throwable's message, which can be null, so
                    // subscribers lose the exception type.
                    EventBus.getDefault().post(new CheckLostUserEvent(throwable.getMessage()));
                });

    }

    @Override
    public void goBack(String goBack) {
        // The raw ServiceResult reaches the consumer without handleBeanData, so non-success codes
        // are sorted here by value and do not arrive as errors.
        RxNet.create(Api.class).goback(goBack)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServiceResult<GoBackInfo>>() {
                    @Override
                    public void accept(ServiceResult<GoBackInfo> serviceResult) throws Exception {
                        int code = serviceResult.getCode();
                        // Code 200 posts a GoBackInfo holding a fixed local message and ignores
                        // the server's message.
                        if (200 == code) {
                            GoBackInfo goBackInfo = new GoBackInfo();
                            goBackInfo.setMessage("回归礼已发放至我的装扮");
                            EventBus.getDefault().post(new GoBackEvent(goBackInfo));
                        } else if (8005 == code || 8006 == code || 8008 == code) {
                            GoBackInfo goBackInfo = new GoBackInfo();
                            goBackInfo.setMessage(serviceResult.getMessage());
                            EventBus.getDefault().post(new GoBackEvent(goBackInfo));
                        } else {
                            // Any other code, for example 500 with message m, posts the
                            // String-based GoBackEvent holding m; transport failures take the same
                            // form through the second lambda.
                            EventBus.getDefault().post(new GoBackEvent(serviceResult.getMessage()));
                        }
                    }
                }, throwable -> EventBus.getDefault().post(new GoBackEvent(throwable.getMessage())));
    }

    /**
     * Retrofit service that both methods obtain through RxNet.create.
     */
    interface Api {
        /**
         * 检查是否为老流失用户
         */
        @GET("/user/checkLostUser")
        Single<CheckLostUserResult> checkLostUser();

        /**
         * 领取回归礼
         */
        @POST("/user/goback")
        Single<ServiceResult<GoBackInfo>> goback(@Query("inviteCode") String inviteCode);
    }
}
