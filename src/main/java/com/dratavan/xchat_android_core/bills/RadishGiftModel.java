/*
 * Fetches a user's radish gift records and radish gift wall from the server as RxJava Singles,
 * through one shared instance obtained from get(). Each public method builds a Retrofit proxy of
 * Api with RxNet.create, calls one endpoint, reshapes the ServiceResult in flatMap, then applies
 * RxHelper.handleSchAndExce as the last step. Records are converted with a Gson round trip, while
 * the wall list is unwrapped only when the response code is 200.
 */
package com.dratavan.xchat_android_core.bills;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bills.result.RadishGiftResult;
import com.dratavan.xchat_android_core.user.bean.RadishWallInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * <p> 萝卜礼物消费model
 */

@SuppressLint("CheckResult")
public class RadishGiftModel extends BaseModel implements IRadishGiftModel {

    /**
     * Holder idiom: INSTANCE is built when get() first touches Helper, and JVM class
     * initialization makes that happen only once.
     */
    private static final class Helper{
        public static final RadishGiftModel INSTANCE= new RadishGiftModel();
    }
    public static RadishGiftModel get() {
        return Helper.INSTANCE;
    }

    /**
     * The record endpoint returns a raw JsonElement so that the whole response, not just its data,
     * can be re-read as RadishGiftResult.
     */
    interface Api{
        @GET("gift/radish/record/get")
        Single<ServiceResult<JsonElement>> getRadishRecord(@Query("page") int page, @Query("pageSize") int pageSize, @Query("date") long date, @Query("type") byte type);
        @GET("radish/gift/wall/get")
        Single<ServiceResult<List<RadishWallInfo>>> getRadishWall(@Query("uid") long uid);
    }
    @Override
    public Single<RadishGiftResult> getRadishRecord(int page, int pageSize, long date,byte type) {
        return RxNet.create(Api.class)
                .getRadishRecord(page, pageSize, date,type)
                .flatMap(new Function<ServiceResult<JsonElement>, SingleSource<RadishGiftResult>>() {
                    @Override
                    public SingleSource<RadishGiftResult> apply(ServiceResult<JsonElement> jsonElementServiceResult) throws Exception {
                        // 先转成json字符串，再反序列化为RadishGiftResult
                        String tempString = new Gson().toJson(jsonElementServiceResult);
                        return Single.just(new Gson().fromJson(tempString, RadishGiftResult.class));
                    }
                })
                .compose(RxHelper.<RadishGiftResult>handleSchAndExce());
    }

    @Override
    public Single<List<RadishWallInfo>> getRadishWall(long uid) {
        return RxNet.create(Api.class)
            .getRadishWall(uid)
            .flatMap(new Function<ServiceResult<List<RadishWallInfo>>, SingleSource<List<RadishWallInfo>>>() {
                @Override
                public SingleSource<List<RadishWallInfo>> apply(ServiceResult<List<RadishWallInfo>> listServiceResult) throws Exception {
                    // A null result or any code other than 200 falls through to the branch below
                    // instead of returning data.
                    if (listServiceResult != null && listServiceResult.getCode() == 200) {
                        return Single.just(listServiceResult.getData());
                    }
                    return Single.just(null);
                }
            })
            .compose(RxHelper.<List<RadishWallInfo>>handleSchAndExce());
    }
}
