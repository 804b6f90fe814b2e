/*
 * Requests an SMS verification code from the sms/code endpoint for a phone number, the current uid
 * and a CodeType value. A one-minute client-side wait applies between successful sends. The last
 * success time is kept in preferences under codeTimeLimit, so the wait still holds after a
 * restart. Results of the network path are delivered on the main thread.
 */
package com.dratavan.xchat_android_core.code;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 验证相关
 */
public class CodeModel extends BaseModel implements ICodeModel {

    private interface Api {
        @POST("sms/code")
        Single<ServiceResult<String>> code(@Query("phone") String phone,
                                      @Query("uid") long uid,
                                      @Query("type") int type);
    }

    private static final class Helper {
        public static final ICodeModel INSTANCE = new CodeModel();
    }

    public static ICodeModel get() {
        return Helper.INSTANCE;
    }

    /**
     * 获取验证码
     *
     * @param type  CodeType
     */
    @Override
    public Single<String> sendCode(String phone, int type) {
        // Defaults to 0 when nothing is stored, so the first request always passes the check
        // below.
        long time = (long) SharedPreferenceUtils.get("codeTimeLimit", 0L);
        // For example, a code sent at time t and a retry at t+45000 ms gives 45000 <= 60000, so
        // the retry is refused without a network call. At t+61000 the request goes ahead.
        if (System.currentTimeMillis() - time <= 60 * 1000) {
            return Single.error(new Throwable("请等一分钟后再试"));
        } else {
            // The uid is read when sendCode runs, not when the returned Single is subscribed.
            return RxNet.create(Api.class).code(phone, AuthModel.get().getCurrentUid(), type)
                    .onErrorResumeNext(getSingleCommonExceptionFunction())
                    .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                        @Override
                        public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                            if (serviceResult == null || !serviceResult.isSuccess()) {
                                // Falls back to a generic network-error text when the result is
                                // null or carries no message.
                                String msg = serviceResult == null || TextUtils.isEmpty(serviceResult.getMessage()) ? "网络错误" : serviceResult.getMessage();
                                return Single.error(new Throwable(msg));
                            }
                            // The timestamp is saved only after a successful result, so a failed
                            // send does not start the one-minute wait.
                            SharedPreferenceUtils.put("codeTimeLimit", System.currentTimeMillis());
                            return Single.just("验证码已发送到您的手机，请注意查收");
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
