/*
 * Fetches one page of a user's activity feed. getMyDynamic posts uid, types, page, pageSize and
 * fromUid as query parameters through an RxNet-built Api. The response passes through
 * RxHelper.handleSchAndExce and is then unwrapped: success yields the data, and failure becomes an
 * error carrying the server message. Unlike AttentionModel, this class has no shared instance and
 * does not extend BaseModel, so callers construct it. Any threading comes only from the composed
 * helper.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.UserinfoDynamicInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserDynamicModel implements IUserDynamicModel {


    @Override
    public Single<UserinfoDynamicInfo> getMyDynamic(long uid,
                                                    String types,
                                                    int page,
                                                    int pageSize,
                                                    long fromUid) {
        return RxNet.create(Api.class)
                .getMyDynamic(uid, types, page, pageSize, fromUid)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(new Function<ServiceResult<UserinfoDynamicInfo>, SingleSource<? extends UserinfoDynamicInfo>>() {
                    @Override
                    public SingleSource<? extends UserinfoDynamicInfo> apply(ServiceResult<UserinfoDynamicInfo> resultInfo) throws Exception {
                        if (resultInfo.isSuccess()) {
                            return Single.just(resultInfo.getData());
                        } else {
                            // The server's message becomes the Throwable message shown to onError
                            // handlers.
                            return Single.error(new Throwable(resultInfo.getMessage()));
                        }
                    }
                });
    }

    private interface Api {

        /**
         * 获取用户的动态
         *
         * @param uid      查看的用户id
         * @param types    查看的类型
         * @param page     分页参数
         * @param pageSize 分页参数
         * @param fromUid  当前用户id
         */
        @POST("dynamic/getMyDynamic")
        Single<ServiceResult<UserinfoDynamicInfo>> getMyDynamic(@Query("uid") long uid,
                                                                @Query("types") String types,
                                                                @Query("page") int page,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("fromUid") long fromUid);

    }
}
