/*
 * Lazily created singleton access to chat-room background operations, each turning one Retrofit
 * method from the nested Api interface into an RxJava Single. Every call builds the Api proxy with
 * RxNet.create and applies RxHelper.handleSchedulers before returning it. The write calls (buy,
 * donate, use, cancel) read the current login ticket from AuthModel and send it as a query
 * parameter, while the list queries send no ticket. buyBg and sendBg turn the ServiceResult into
 * either a fixed success message or a typed error, so callers subscribe for a String. The other
 * calls hand back the raw ServiceResult for the caller to inspect.
 */
package com.dratavan.xchat_android_core.decoration.backgroud;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *  聊天背景 model
 *
 */

public class BackgroundModel extends BaseModel implements IBackgroundModel {

    /**
     * Volatile so that the double-checked locking in get() cannot publish a partly constructed
     * instance to another thread.
     */
    private static volatile IBackgroundModel model;

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static IBackgroundModel get() {
        if (model == null) {
            synchronized (BackgroundModel.class) {
                if (model == null) {
                    model = new BackgroundModel();
                }
            }
        }
        return model;
    }

    /**
     * Private, so get() is the only way to obtain an instance.
     */
    private BackgroundModel() {

    }

    /**
     * 获取房间背景
     *
     * @param uid 房间所在者uid
     */
    @Override
    public Single<ServiceResult<List <BgInfo>>> getBgList(String uid, String page,
                                                            String pageSize) {
        // page and pageSize are forwarded as strings exactly as given, with no defaults or range
        // checks here, so paging rules are left to the server.
        return RxNet.create(Api.class)
                .getBgList(uid, page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 返回适合上下的背景列表
     */
    @Override
    public Single<ServiceResult<List <BgInfo>>> getBgListCanUse(String uid) {
        return RxNet.create(Api.class)
                .getBgListCanUse(uid)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取已拥有的房间背景
     */
    @Override
    public Single<ServiceResult<List <BgInfo>>> getBgListByUser(String uid) {
        return RxNet.create(Api.class)
                .getBgListByUser(uid)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 购买背景
     */
    @Override
    public Single<String> buyBg(String backgroundId) {
        // The ticket is read when buyBg is called, not when the Single is subscribed, so the
        // request carries whatever ticket AuthModel held at that moment.
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .buyBg(backgroundId, ticket)
                .flatMap(new Function<ServiceResult <String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult <String>
                            stringServiceResult) throws
                            Exception {
                        // isSuccess is checked first, so a successful result never reaches the
                        // code checks. Code 2103 becomes BalanceNotEnoughExeption and 6202 becomes
                        // HeadwearPulledOffShelvesException, reused from the headwear package. Any
                        // other code becomes a plain Throwable with the server message. For
                        // example, a result with code 2103 reaches the subscriber's onError as
                        // BalanceNotEnoughExeption rather than reaching onSuccess.
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("购买成功.");
                        } else if (2103 == stringServiceResult.getCode()) {
                            return Single.error(new BalanceNotEnoughExeption(stringServiceResult.getMessage()));
                        } else if (6202 == stringServiceResult.getCode()) {
                            return Single.error(new
                                    HeadwearPulledOffShelvesException(stringServiceResult.getMessage()));
                        }
                        return Single.error(new Throwable(stringServiceResult.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 赠送指定背景
     *
     * @param backgroundId 背景id
     * @param targetUid    获取者uid
     */
    @Override
    public Single<String> sendBg(String backgroundId, String targetUid) {
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .sendBg(backgroundId, targetUid, ticket)
                .flatMap(new Function<ServiceResult <String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult <String> serviceResult)
                            throws Exception {
                        // Uses the same mapping as buyBg: codes 2103 and 6202 become distinct
                        // exception types that callers can tell apart with instanceof, and every
                        // other failure becomes a generic Throwable.
                        if (serviceResult.isSuccess()) {
                            return Single.just("赠送成功.");
                        } else if (2103 == serviceResult.getCode()) {
                            return Single.error(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                        } else if (6202 == serviceResult.getCode()) {
                            return Single.error(new HeadwearPulledOffShelvesException(serviceResult.getMessage()));
                        }
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 房间使用背景
     *
     * @param roomUid      房主uid
     * @param backgroundId 背景id
     */
    @Override
    public Single<ServiceResult <String>> userBg(String roomUid, String backgroundId) {
        // No code-to-error mapping is done here, so a non-success ServiceResult is delivered as a
        // value and the caller must check isSuccess itself.
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .userBg(roomUid, backgroundId, ticket)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Mirrors userBg but posts to background/cancel with the same roomUid, backgroundId and ticket
     * parameters; the result is likewise passed through unmapped.
     */
    @Override
    public Single<ServiceResult <String>> cancelBg(String roomUid, String backgroundId) {
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .cancelBg(roomUid, backgroundId, ticket)
                .compose(RxHelper.handleSchedulers());
    }


    public interface Api {

        @GET("background/list")
        Single<ServiceResult <List <BgInfo>>> getBgList(@Query("uid") String uid,
                                                              @Query("page") String page,
                                                              @Query("pageSize") String pageSize);

        @GET("background/listByAvailable")
        Single<ServiceResult <List <BgInfo>>> getBgListCanUse(@Query("uid") String uid);

        @GET("background/listByUser")
        Single<ServiceResult <List <BgInfo>>>
        getBgListByUser(@Query("uid") String uid);


        @POST("background/buy")
        Single<ServiceResult <String>> buyBg(@Query("backgroundId") String backgroundId,
                                                   @Query("ticket") String ticket);

        @POST("background/donate")
        Single<ServiceResult <String>> sendBg(@Query("backgroundId") String backgroundId,
                                                    @Query("targetUid") String targetUid,
                                                    @Query("ticket") String ticket);

        @POST("background/doUse")
        Single<ServiceResult <String>> userBg(@Query("roomUid") String roomUid,
                                                    @Query("backgroundId") String backgroundId,
                                                    @Query("ticket") String ticket);

        @POST("background/cancel")
        Single<ServiceResult <String>> cancelBg(@Query("roomUid") String roomUid,
                                                      @Query("backgroundId") String backgroundId,
                                                      @Query("ticket") String ticket);

    }


}
