/*
 * Singleton client for wateringFlower/ endpoints. It mirrors HitbalModel's prize, draw and record
 * calls with the same room check and envelope handling, and adds a user key fetch. fetchUserKey
 * differs from the rest: it subscribes itself and returns nothing. The key reaches listeners only
 * as a UserKeyEvent posted on the default EventBus, so they must register there before calling it
 * to see the result.
 */
package com.dratavan.hitball.model;

import com.dratavan.hitball.bean.DrawHitbal;
import com.dratavan.hitball.bean.HitbalPrizeInfo;
import com.dratavan.hitball.event.UserKeyEvent;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class WateringFlowerModel extends BaseModel {

    /**
     * Same request fields as HitbalModel's API under wateringFlower/ paths; the record call posts
     * to hitball_record without a version suffix.
     */
    private interface WateringFlowerApi {


        /**
         * 直播间礼物池
         */
        @GET("wateringFlower/prizes")
        Single<ServiceResult<HitbalPrizeInfo>> fetchPrizes();

        /**
         * 抽奖
         */
        @POST("wateringFlower/drawHitball")
        @FormUrlEncoded
        Single<ServiceResult<DrawHitbal>> drawHitball(@Field("keyNum") int keyNum,
                                                      @Field("type") int keyType,
                                                      @Field("roomUid") long uid);

        /**
         * 中奖记录
         */
        @FormUrlEncoded
        @POST("wateringFlower/hitball_record")
        Single<ServiceResult<List<PrizeInfo>>> fetchRecord(@FieldMap Map<String, Object> map);

        /**
         * Returns the key wrapped in a ServiceResult envelope.
         */
        @GET("wateringFlower/userKey")
        Single<ServiceResult<Long>>  fetchUserKey();
    }





    /**
     * Assigned once in the constructor and shared by every call.
     */
    private WateringFlowerApi api;

    private WateringFlowerModel() {
        api = RxNet.create(WateringFlowerApi.class);
    }

    /**
     * 单例
     *
     * @return instance
     */
    public static WateringFlowerModel getInstance() {
        // Class initialisation of the holder builds the single instance on first use.
        return WateringFlowerModel.SingletonHolder.instance;
    }

    /**
     * handleBeanData turns the ServiceResult<Long> into a plain Long before it reaches the
     * consumer, so only an unwrapped value is posted.
     */
    public void fetchUserKey() {

        api.fetchUserKey().
                compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long userKey) throws Exception {
                        postUserKey(userKey);
                    }
                });

    }

    /**
     * The Long is wrapped as given, so a null value would reach listeners as a UserKeyEvent
     * holding null.
     */
    private void postUserKey(Long userKey) throws Exception {
        UserKeyEvent userKeyEvent = new UserKeyEvent(userKey);
        // Listeners registered on the default bus receive this event through their UserKeyEvent
        // handlers.
        EventBus.getDefault().post(userKeyEvent);
    }

    public Single<ServiceResult<HitbalPrizeInfo>> getPrizes() {
        return api.fetchPrizes().compose(RxHelper.handleSchedulers());
    }

    /**
     * Fails without a network call when no room is current; otherwise it posts num as keyNum and
     * type as type.
     */
    public Single<DrawHitbal> drawHitball(int num, int type) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为空."));
        }
        // Read at call time, so the draw targets the room that is current when this method runs.
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        return api.drawHitball(num, type, roomUid).compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult<DrawHitbal>, SingleSource<? extends DrawHitbal>>)
                        result -> handleDrawResult(result));

    }

    /**
     * Same mapping as in HitbalModel: null, empty data, code 10006 and other failures each become
     * an error, and only success with data emits a DrawHitbal.
     */
    private static SingleSource handleDrawResult(ServiceResult<DrawHitbal> result) throws Exception {
        if (result == null) {
            return Single.error(new Throwable("no response"));
        }
        if (result.isSuccess()) {
            if (result.getData() != null)
                return Single.just(result.getData());
            else return Single.error(new Throwable("data is null"));
        } else {
            // Example: an envelope with isSuccess false and code 10006 ends in onError with
            // BalanceNotEnoughExeption, not FailReasonException.
            if (result.getCode() == 10006) {
                return Single.error(new BalanceNotEnoughExeption("星光值不足"));
            }
            return Single.error(new FailReasonException(result.getMessage(), result.getCode()));
        }
    }


    /**
     * 获取中奖记录
     *
     * @param pageNo   pageNo
     * @return data
     */
    public Single<ServiceResult<List<PrizeInfo>>> getRecord(int pageNo, int pageSize) {
        // Paging values go out as form fields; envelope errors are not unwrapped here, so callers
        // check the ServiceResult themselves.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return api.fetchRecord(map).compose(RxHelper.handleSchedulers());
    }


    private static class SingletonHolder {
        /**
         * Built when the holder class is first initialised through getInstance.
         */
        private static WateringFlowerModel instance = new WateringFlowerModel();
    }
}
