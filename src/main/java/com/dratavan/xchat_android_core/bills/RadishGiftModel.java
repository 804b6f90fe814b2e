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

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

/**
 * <p> 萝卜礼物消费model
 */

@SuppressLint("CheckResult")
public class RadishGiftModel extends BaseModel implements IRadishGiftModel {

    /**
     * The holder class is initialized only once, on the first call to get(), so every caller
     * shares this one instance.
     */
    private static final class Helper{
        public static final RadishGiftModel INSTANCE= new RadishGiftModel();
    }
    public static RadishGiftModel get() {
        return Helper.INSTANCE;
    }

    interface Api{
        @f(a = "gift/radish/record/get")
        y<ServiceResult<JsonElement>> getRadishRecord(@t(a = "page") int page, @t(a = "pageSize") int pageSize, @t(a = "date") long date, @t(a = "type") byte type);
        @f(a = "radish/gift/wall/get")
        y<ServiceResult<List<RadishWallInfo>>> getRadishWall(@t(a = "uid") long uid);
    }
    @Override
    public y<RadishGiftResult> getRadishRecord(int page, int pageSize, long date,byte type) {
        return RxNet.create(Api.class)
                .getRadishRecord(page, pageSize, date,type)
                .a(new h<ServiceResult<JsonElement>, ac<RadishGiftResult>>() {
                    @Override
                    public ac<RadishGiftResult> apply(ServiceResult<JsonElement> jsonElementServiceResult) throws Exception {
                        // 先转成json字符串，再反序列化为RadishGiftResult
                        String tempString = new Gson().toJson(jsonElementServiceResult);
                        // The whole response wrapper, not just its data, is re-read.
                        // RadishGiftResult fields must match the wrapper's JSON names. No code
                        // check happens here, unlike getRadishWall.
                        return y.a(new Gson().fromJson(tempString, RadishGiftResult.class));
                    }
                })
                .a(RxHelper.<RadishGiftResult>handleSchAndExce());
    }

    /**
     * Loads the gift wall for one uid. A server code other than 200 is not turned into an error in
     * this method.
     */
    @Override
    public y<List<RadishWallInfo>> getRadishWall(long uid) {
        return RxNet.create(Api.class)
            .getRadishWall(uid)
            .a(new h<ServiceResult<List<RadishWallInfo>>, ac<List<RadishWallInfo>>>() {
                @Override
                public ac<List<RadishWallInfo>> apply(ServiceResult<List<RadishWallInfo>> listServiceResult) throws Exception {
                    // Only a non-null result with code 200 passes its data on. Any other code, or
                    // a null result, falls through to the branch below.
                    if (listServiceResult != null && listServiceResult.getCode() == 200) {
                        return y.a(listServiceResult.getData());
                    }
                    return y.a(null);
                }
            })
            .a(RxHelper.<List<RadishWallInfo>>handleSchAndExce());
    }
}
