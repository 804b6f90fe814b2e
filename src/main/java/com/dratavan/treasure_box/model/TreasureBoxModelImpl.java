/*
 * Implements TreasureBoxModel on a Retrofit interface, creating a BoxApi proxy through RxNet on
 * each call and returning the request as a Single. Most methods compose RxHelper.handleSchedulers
 * and handleBeanData so that subscribers get the bare bean, while draw records and the prize lists
 * pass ServiceResult through. openBox and buyKey unwrap the result by hand in a flatMap so they
 * can raise their own errors. The ordinary box reads the user id from AuthModel and the room id
 * from AvRoomDataManager; the honour calls take both from the caller.
 */
package com.dratavan.treasure_box.model;

import com.dratavan.treasure_box.bean.BoxOpenStatusInfo;
import com.dratavan.treasure_box.bean.ConfigImgUrl;
import com.dratavan.treasure_box.bean.HonourBuyKeyResultInfo;
import com.dratavan.treasure_box.bean.HonourKeyInfo;
import com.dratavan.treasure_box.bean.KeyInfo;
import com.dratavan.treasure_box.bean.OpenBoxHonourResult;
import com.dratavan.treasure_box.bean.OpenBoxResult;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TreasureBoxModelImpl extends BaseModel implements TreasureBoxModel{

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private TreasureBoxModelImpl() {
    }

    /**
     * The holder class is loaded, and so the instance built, on the first call, and JVM class
     * initialization makes that happen once even across threads.
     */
    public static TreasureBoxModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static TreasureBoxModel INSTANCE = new TreasureBoxModelImpl();
    }

    private interface BoxApi{

        /**
         * @apiName 获取宝箱配置图片
         * */
        @GET("box/configimgurl")
        Single<ServiceResult<ConfigImgUrl>> requestConfigImgUrl();

        /**
         * @apiName 获取用户抽奖记录
         * */
        @GET("box/drawrecord")
        Single<ServiceResult<List<PrizeInfo>>> requestDrawRecords(@Query("page") int page,
                                                                  @Query("pageSize")int pageSize,
                                                                  @Query("sortType")String sortType,
                                                                  @Query("uid") long uid);
        /**
         * @apiName 购买宝箱钥匙
         * */
        @FormUrlEncoded
        @POST("box/buykey")
        Single<ServiceResult<KeyInfo>> requestBuyKey(@Field("keyNum")int keyNum,@Field("uid")long uid);
        /**
         * @apiName 开宝箱
         * */
        @FormUrlEncoded
        @POST("box/draw")
        Single<ServiceResult<OpenBoxResult>> requestDraw(@Field("keyNum")int keyNum,
                                                         @Field("sendMessage")boolean sendMessage,
                                                         @Field("uid")long uid,
                                                         @Field("roomUid")long roomUid);
        /**
         * @apiName 获取用户的宝箱钥匙信息
         * */
        @GET("box/userkey")
        Single<ServiceResult<KeyInfo>> requestUserKey(@Query("uid") long uid);
        /**
         * @apiName 获取宝箱开启状态
         * */
        @GET("box/open/status")
        Single<ServiceResult<BoxOpenStatusInfo>> requestOpenStatus(@Query("type") int type);

        /**
         * The user id is sent as given rather than read from AuthModel.
         */
        @FormUrlEncoded
        @POST("box/diamond/buykey")
        Single<ServiceResult<HonourBuyKeyResultInfo>> requestDiamondBuyKey(@Field("uid") long uid,
                                                                           @Field("keyNum") int keyNum,
                                                                           @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("box/diamond/draw")
        Single<ServiceResult<OpenBoxHonourResult>> requestDiamondDraw(@Field("uid") long uid,
                                                                      @Field("sendMessage") boolean sendMessage,
                                                                      @Field("roomUid") long roomUid,
                                                                      @Field("keyNum") int keyNum,
                                                                      @Field("ticket") String ticket);

        @GET("box/prizes/withRate")
        Single<ServiceResult<List<PrizeInfo>>> requestPrizesWithRate();
        @GET("box/diamond/userkey")
        Single<ServiceResult<HonourKeyInfo>> requestDiamondUserKey(@Query("uid") long uid);

        @GET("box/diamond/prizes/withRate")
        Single<ServiceResult<List<PrizeInfo>>> requestDiamondPrizesWithRate();
    }

    /**
     * By the types, handleBeanData turns ServiceResult<ConfigImgUrl> into ConfigImgUrl; here it is
     * composed before handleSchedulers, the reverse of the other bean methods.
     */
    @Override
    public Single<ConfigImgUrl> fetchConfigImgUrl(){
        return RxNet.create(BoxApi.class).requestConfigImgUrl()
                .compose(RxHelper.<ConfigImgUrl>handleBeanData())
                .compose(RxHelper.<ConfigImgUrl>handleSchedulers());
    }

    @Override
    public Single<OpenBoxResult> openBox(int keyNum, boolean sendMessage) {
        // Fails before any network call when no room is current, because the room's uid is a
        // required form field and reading it from a null room would throw.
        if (AvRoomDataManager.get().mCurrentRoomInfo==null){
            return Single.error(new Throwable("当前房间信息为空."));
        }

        // The uid and roomUid are read when openBox is called, not when the Single is subscribed.
        return RxNet.create(BoxApi.class).requestDraw(keyNum,
                sendMessage,
                AuthModel.get().getCurrentUid(),
                AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult, SingleSource<? extends OpenBoxResult>>() {
                    @Override
                    public SingleSource<? extends OpenBoxResult> apply(ServiceResult serviceResult) throws Exception {
                        // Delegates so that the missing, empty and failed cases each map to their
                        // own error.
                        return handleDrawResult(serviceResult);
                    }
                });
    }

    /**
     * A null result yields a no-response error, a success with data emits the data, a success
     * without data yields a data-is-null error, and any failure yields a FailReasonException.
     * Because it uses raw types, the emitted value's type is not checked here.
     */
    private static SingleSource handleDrawResult(ServiceResult result) throws Exception {
        if (result == null) {
            return Single.error(new Throwable("no response"));
        }
        if (result.isSuccess()) {
            if (result.getData() != null) {
                return Single.just(result.getData());
            } else {
                return Single.error(new Throwable("data is null"));
            }
        } else {
            // Keeps the server code so that subscribers can branch on it, unlike the plain
            // Throwable used in the two cases above.
            return Single.error(new FailReasonException(result.getMessage(),result.getCode()));
        }
    }

    /**
     * The subscriber gets the whole ServiceResult and must check success and null data itself.
     */
    @Override
    public Single<ServiceResult<List<PrizeInfo>>> fetchDrawRecords(int page, int pageSize, String sortType, long uid){
        return RxNet.create(BoxApi.class).requestDrawRecords(page,pageSize,sortType,uid)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<KeyInfo> buyKey(int keyNum) {
        return RxNet.create(BoxApi.class).requestBuyKey(keyNum,AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<KeyInfo>, SingleSource<? extends KeyInfo>>() {
                    @Override
                    public SingleSource<? extends KeyInfo> apply(ServiceResult<KeyInfo> keyInfoServiceResult) throws Exception {
                        // Both conditions are needed; a success with null data falls through to
                        // the code check and then to the generic error.
                        if (keyInfoServiceResult.isSuccess()&&keyInfoServiceResult.getData()!=null){
                            return Single.just(keyInfoServiceResult.getData());
                        }
                        if(keyInfoServiceResult.getCode() == 2103){//2103为余额不足
                            return Single.error(new BalanceNotEnoughExeption("余额不足"));
                        }

                        // Any other failure becomes a plain Throwable whose message
                        // RxHelper.getValidMessage derives from the result, so the server code is
                        // not kept.
                        return Single.error(new Throwable(RxHelper.getValidMessage(keyInfoServiceResult)));
                    }
                });
    }

    /**
     * Keys of the logged-in user, whereas fetchHonourUserKey takes the uid as a parameter.
     */
    @Override
    public Single<KeyInfo> fetchUserKey() {
        return RxNet.create(BoxApi.class).requestUserKey(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<KeyInfo>handleBeanData());
    }

    /**
     * Returns the wrapped list, so failed results reach the subscriber as a ServiceResult rather
     * than as an error.
     */
    @Override
    public Single<ServiceResult<List<PrizeInfo>>> fetchPrizeList(){
        return RxNet.create(BoxApi.class).requestPrizesWithRate()
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<BoxOpenStatusInfo> fetchOpenStatus(int type){
        return RxNet.create(BoxApi.class).requestOpenStatus(type)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<BoxOpenStatusInfo>handleBeanData());
    }

    @Override
    public Single<HonourKeyInfo> fetchHonourUserKey(long uid) {
        return RxNet.create(BoxApi.class).requestDiamondUserKey(uid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<HonourKeyInfo>handleBeanData());
    }

    /**
     * Unlike openBox, there is no current-room check: roomUid comes from the caller as given.
     */
    @Override
    public Single<OpenBoxHonourResult> openHonourBox(long uid, boolean sendMessage, long roomUid, int keyNum, String ticket) {
        return RxNet.create(BoxApi.class).requestDiamondDraw(uid,sendMessage,roomUid,keyNum,ticket)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<OpenBoxHonourResult>handleBeanData());
    }

    /**
     * Unlike buyKey, no result code is checked here; errors are left to handleBeanData.
     */
    @Override
    public Single<HonourBuyKeyResultInfo> buyHonourKey(long uid, int keyNum, String ticket) {
        return RxNet.create(BoxApi.class).requestDiamondBuyKey(uid,keyNum,ticket)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<HonourBuyKeyResultInfo>handleBeanData());
    }

    /**
     * Wrapped like fetchPrizeList, but uses the box/diamond prize endpoint.
     */
    @Override
    public Single<ServiceResult<List<PrizeInfo>>> fetchHonourPrizeList() {
        return RxNet.create(BoxApi.class).requestDiamondPrizesWithRate()
                .compose(RxHelper.handleSchedulers());
    }
}
