/*
 * Fetches one greeting message from the server for a sender and receiver pair. Unlike
 * CommunityNoticeModel, it does not unwrap the ServiceResult. Callers must check its success state
 * and read the String data themselves.
 */
package com.dratavan.xchat_android_core.im;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class GreetModel extends BaseModel {

    public Single<ServiceResult<String>> greetMsgGetOne(long uid, long toUid) {
        return RxNet.create(Api.class).greetMsgGetOne(uid, toUid)
                .compose(RxHelper.handleSchAndExce());
    }

    private interface Api {
        @POST("greet/msg/getOne")
        Single<ServiceResult<String>> greetMsgGetOne(@Query("uid") long uid, @Query("toUid") long toUid);
    }
}
