/*
 * Wraps the headwear HTTP endpoints behind IHeadwearModel as a process-wide singleton and turns
 * each Retrofit call into an RxJava Single. Listing and detail methods return the server's
 * ServiceResult as is. The use, buy and send methods check the result and map it to a fixed
 * success message or to an error Single. The v1 use call reads the login ticket from AuthModel,
 * and v1 buy and send also read the current uid, passing both as query parameters; the v2 calls
 * send neither. Every method recreates the Retrofit proxy through RxNet.create and stores it in
 * the shared api field before making its request.
 */
package com.dratavan.xchat_android_core.decoration.headwear;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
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
 * 头饰 model
 *
 */
public class HeadwearModel extends BaseModel implements IHeadwearModel {
    private static final String TAG = "HeadwearModel";

    /**
     * Volatile so that the double-checked lazy initialisation in get() publishes a fully
     * constructed instance to other threads.
     */
    private static volatile IHeadwearModel model;

    /**
     * Creates the instance at most once. The unsynchronised null check skips locking after the
     * first call, and the second check inside the lock stops two racing threads from both
     * constructing.
     */
    public static IHeadwearModel get() {
        if (model == null) {
            synchronized (HeadwearModel.class) {
                if (model == null) {
                    model = new HeadwearModel();
                }
            }
        }
        return model;
    }

    /**
     * Private, so get() is the only way to obtain an instance.
     */
    private HeadwearModel() {

    }

    /**
     * Set at construction, then replaced by a fresh proxy at the start of every request method.
     */
    private HeadWearApi api = RxNet.create(HeadWearApi.class);

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(long uid, String page, String pageSize) {
        api = RxNet.create(HeadWearApi.class);
        // The long uid is sent as a decimal string query parameter; page and pageSize pass through
        // unchanged.
        return api
                .getHeadWearList(String.valueOf(uid), page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearListV2(long uid, String page, String pageSize) {
        api = RxNet.create(HeadWearApi.class);
        return api
                .getHeadWearListV2(page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<HeadWearInfo>> getHeadWearDetail(String headwearId) {
        api = RxNet.create(HeadWearApi.class);
        // Uses the same v1/headwear path as the store list, but with only a headwearId query, and
        // expects a single HeadWearInfo.
        return api
                .getHeadWearDetai(headwearId)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(long uid) {
        api = RxNet.create(HeadWearApi.class);
        return api
                .getMyHeadWear(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getHeadWearListV2() {
        api = RxNet.create(HeadWearApi.class);
        return api
                .getMyHeadWearV2()
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(String uid, String page, String pageSize) {
        api = RxNet.create(HeadWearApi.class);
        // Passes uid through as given, whereas getHeadWearList converts a long to a string.
        return api.getMyHeadWearBill(uid, page, pageSize).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> userMyHeadWear(String headwearId) {
        // The ticket is read when this method is called, not when the returned Single is
        // subscribed, so a Single kept across a re-login sends the older ticket.
        String ticket = AuthModel.get().getTicket();
        api = RxNet.create(HeadWearApi.class);
        return api
                .userMyHeadWear(headwearId, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        // A failed ServiceResult becomes an error carrying only the server
                        // message; the result code is dropped.
                        if (result.isSuccess()) {
                            return Single.just("使用成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .doOnSuccess(anObject -> {
                    // Runs only after the server reports success, because the flatMap above emits
                    // an error otherwise. The room role is refreshed only while AvRoomDataManager
                    // holds a current room.
                    if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                        IMNetEaseManager.get().notifyMyRoomRole();
                    }
                })
                .compose(RxHelper.handleSchedulers());

    }

    @Override
    public Single<String> buyHeadWear(long headwearId, String type) {
        // uid and ticket are captured at call time, like the ticket in userMyHeadWear.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        api = RxNet.create(HeadWearApi.class);
        return api
                .buyHeadWear(String.valueOf(uid), String.valueOf(headwearId), type, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("购买成功.");
                        } else if (2103 == result.getCode()) {
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (6202 == result.getCode()) {
                            return Single.error(new HeadwearPulledOffShelvesException(result.getMessage()));
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> buyHeadWearV2(long headwearId, int currencyType) {
        api = RxNet.create(HeadWearApi.class);
        // Unlike buyHeadWear, the handleSchedulers and handleGoods transformers are applied before
        // the success check, so the flatMap sees the result only after both have run. Failures
        // here are not split by code.
        return api
                .buyHeadWearV2(String.valueOf(headwearId), currencyType)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleGoods())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("购买头饰成功");
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    @Override
    public Single<String> sendHeadWear(String headwearId, String targetUid) {
        // Same shape as buyHeadWear: identity is captured at call time, and codes 2103 and 6202
        // map to the same exception types.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        api = RxNet.create(HeadWearApi.class);
        return api
                .sendHeadWear(String.valueOf(uid), headwearId, targetUid, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("赠送成功.");
                        } else if (2103 == result.getCode()) {
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (6202 == result.getCode()) {
                            return Single.error(new HeadwearPulledOffShelvesException(result.getMessage()));
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> sendHeadWearV2(int currencyType, String headwearId, String targetUid) {
        api = RxNet.create(HeadWearApi.class);
        // Composes handleSchAndExce rather than handleSchedulers, and builds failures through
        // RxHelper.createThrowable(result) instead of wrapping only the message.
        return api
                .sendHeadWearV2(currencyType, headwearId, targetUid)
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleGoods())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("赠送进场动画成功");
                    } else {
                        return Single.error(RxHelper.createThrowable(result));
                    }
                });
    }

    /**
     * Retrofit declarations for the headwear endpoints. Every argument, including those of POST
     * calls, is sent as a URL query parameter, and each call returns a Single of the server's
     * ServiceResult.
     */
    private interface HeadWearApi {
        /**
         * 获取商店头饰
         *
         * @param uid      用户id
         * @param page     分页信息
         * @param pageSize 每页大小
         * @return 头饰集合
         */
        @GET("v1/headwear")
        Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(
                @Query("uid") String uid,
                @Query("page") String page,
                @Query("pageSize") String pageSize
        );

        /**
         * 获取商店头饰
         *
         * @param page     分页信息
         * @param pageSize 每页大小
         * @return 头饰集合
         */
        @GET("headwear/v2/list")
        Single<ServiceResult<List<HeadWearInfo>>> getHeadWearListV2(
                @Query("page") String page,
                @Query("pageSize") String pageSize
        );

        /**
         * 获取商店头饰详情
         *
         * @param headwearId 头饰id
         * @return 头饰对象
         */
        @GET("v1/headwear")
        Single<ServiceResult<HeadWearInfo>> getHeadWearDetai(
                @Query("headwearId") String headwearId
        );

        /**
         * 购买商店头饰
         *
         * @param uid        用户id
         * @param headwearId 头饰id
         * @param type       类型号
         * @param ticket     用户ticket票据
         * @return String
         */
        @POST("v1/headwear/buy")
        Single<ServiceResult<String>> buyHeadWear(
                @Query("uid") String uid,
                @Query("headwearId") String headwearId,
                @Query("type") String type,
                @Query("ticket") String ticket
        );

        /**
         * 购买商店头饰(新的不通道接口)
         *
         * @param headwearId   头饰id
         * @param currencyType 货币类型
         * @return String
         */
        @POST("headwear/v2/buy")
        Single<ServiceResult<String>> buyHeadWearV2(
                @Query("headwearId") String headwearId,
                @Query("currencyType") int currencyType
        );

        /**
         * 赠送头饰
         *
         * @param uid        赠送人的uid
         * @param headwearId 赠送头饰id
         * @param targetUid  接受者uid
         * @param ticket     用户ticket
         * @return String
         */
        @POST("v1/headwear/donate")
        Single<ServiceResult<String>> sendHeadWear(
                @Query("uid") String uid,
                @Query("headwearId") String headwearId,
                @Query("targetUid") String targetUid,
                @Query("ticket") String ticket
        );

        /**
         * 赠送头饰(新的不通道接口)
         * @param currencyType 货币类型
         * @param headwearId   头饰id
         * @param targetUid    接受人的
         * @return String
         */
        @POST("headwear/v2/headwear/donate")
        Single<ServiceResult<String>> sendHeadWearV2(
                @Query("currencyType") int currencyType,
                @Query("headwearId") String headwearId,
                @Query("targetUid") String targetUid
        );

        /**
         * 获取我有的头饰
         *
         * @param uid 用户id
         * @return 头饰集合
         */
        @GET("v1/user/headwear")
        Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWear(
                @Query("uid") String uid
        );

        /**
         * Lists the current user's headwear with no uid or ticket parameters.
         */
        @GET("headwear/v2/user/list")
        Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearV2();

        /**
         * Returns paged headwear records for the given uid; page and pageSize are sent as strings.
         */
        @GET("v1/headwear/bill")
        Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(
                @Query("uid") String uid,
                @Query("page") String page,
                @Query("pageSize") String pageSize
        );

        /**
         * 使用自己选择的头饰
         *
         * @param headwearId 头饰id
         * @param ticket     ticket
         * @return String
         */
        @POST("v1/user/headwear/use")
        Single<ServiceResult<String>> userMyHeadWear(
                @Query("headwearId") String headwearId,
                @Query("ticket") String ticket
        );
    }
}
