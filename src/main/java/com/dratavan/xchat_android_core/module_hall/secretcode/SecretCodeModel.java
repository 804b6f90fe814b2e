/*
 * Singleton model that calls three hall code endpoints for the current user and returns RxJava
 * Singles. Each call reads the uid from AuthModel when it is invoked, builds a Retrofit Api proxy
 * through RxNet, and passes the response through an RxHelper transformer. getSecretCodeInfo and
 * checkCode use handleCommon to unwrap the typed payload. joinByCode uses handleSchAndExce and
 * then inspects the ServiceResult itself, because only success or failure matters for it.
 */
package com.dratavan.xchat_android_core.module_hall.secretcode;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.module_hall.secretcode.bean.CheckCodeResult;
import com.dratavan.xchat_android_core.module_hall.secretcode.bean.SecretCodeInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SecretCodeModel extends BaseModel implements ISecretCodeModel {

    /**
     * Holder idiom: INSTANCE is built on the first call to get, and JVM class initialization makes
     * that thread-safe.
     */
    public static SecretCodeModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<SecretCodeInfo> getSecretCodeInfo() {
        long uid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).getEmojiCode(uid)
            .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<CheckCodeResult> checkCode(String code) {
        long uid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).checkCode(uid, code)
            .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> joinByCode(String code) {
        long uid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).joinByCode(uid, code)
            .compose(RxHelper.handleSchAndExce())
            .flatMap(result -> {
                // Success emits a fixed message string. Failure becomes an error built by
                // createThrowable from the result, so subscribers get the reason in onError.
                if (result.isSuccess()) {
                    return Single.just("加入厅成功");
                }

                return Single.<String>error(RxHelper.createThrowable(result));
            });
    }

    /**
     * Both POST endpoints are form-encoded, so uid and code go as form fields; getEmojiCode sends
     * uid as a query parameter.
     */
    private interface Api {
        @FormUrlEncoded
        @POST(value = "hall/joinByCode")
        Single<ServiceResult<JsonElement>> joinByCode(@Field("uid") long uid, @Field("code") String code);

        @GET(value = "hall/getEmojiCode")
        Single<ServiceResult<SecretCodeInfo>> getEmojiCode(@Query("uid") long uid);

        @FormUrlEncoded
        @POST(value = "hall/checkCode")
        Single<ServiceResult<CheckCodeResult>> checkCode(@Field("uid") long uid, @Field("code") String code);
    }

    private static final class Helper {
        public static final SecretCodeModel INSTANCE = new SecretCodeModel();
    }
}
