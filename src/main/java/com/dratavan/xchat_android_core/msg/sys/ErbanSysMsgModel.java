/*
 * Declares a Retrofit call that POSTs to a full URL given by the caller, adds a type query
 * parameter plus every entry of a string map as query parameters, and yields the parsed approval
 * result as an RxJava Single.
 */
package com.dratavan.xchat_android_core.msg.sys;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class ErbanSysMsgModel {

    public interface Api {
        @Headers("need_update_url:false")
        @POST
        Single<ServiceResult<ApproveMsgInfo>> requestUrl(@Url String url,
                                                    @Query("type") int type,
                                                    @QueryMap Map<String, String> params);
    }
}
