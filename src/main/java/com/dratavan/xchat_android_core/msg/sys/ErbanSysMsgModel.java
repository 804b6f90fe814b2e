package com.dratavan.xchat_android_core.msg.sys;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.y;

import java.util.Map;

import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.t;
import retrofit2.b.u;
import retrofit2.b.x;

public class ErbanSysMsgModel {

    /**
     * Posts to the given url with a type and a params map; the result wraps an ApproveMsgInfo.
     */
    public interface Api {
        @k(a = "need_update_url:false")
        @o
        y<ServiceResult<ApproveMsgInfo>> requestUrl(@x String url,
                                                    @t(a = "type") int type,
                                                    @u Map<String, String> params);
    }
}
