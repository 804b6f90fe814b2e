/*
 * Singleton client for three hitball/ endpoints: the prize pools, a keyed draw and a paged record
 * list. RxNet.create builds the Retrofit API once in the private constructor, and every public
 * method composes RxHelper's scheduler transformer onto the returned Single. getPrizes and
 * getHitbalRecord hand the raw ServiceResult envelope to callers to inspect. drawHitball instead
 * requires a current room from AvRoomDataManager and unwraps the envelope through
 * handleDrawResult, so its subscribers get either a DrawHitbal or a typed error.
 */
package com.dratavan.hitball.model;

import com.dratavan.hitball.bean.DrawHitbal;
import com.dratavan.hitball.bean.HitbalPrizeInfo;
import com.dratavan.treasure_box.bean.PrizeInfo;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 打球
 */

public class HitbalModel extends BaseModel {

    /**
     * Retrofit declaration; the draw call is form-encoded and sends keyNum, type and roomUid as
     * fields.
     */
    private interface HitbalApi {

        /**
         * 直播间礼物池
         */
        @GET("hitball/prizes")
        Single<ServiceResult<HitbalPrizeInfo>> fetchPrizes();

        /**
         * 抽奖
         */
        @POST("hitball/drawHitball")
        @FormUrlEncoded
        Single<ServiceResult<DrawHitbal>> drawHitball(@Field("keyNum") int keyNum,
                                                      @Field("type") int keyType,
                                                      @Field("roomUid") long uid);

        /**
         * 中奖记录
         */
        @FormUrlEncoded
        @POST("hitball/hitball_record/v2")
        Single<ServiceResult<List<PrizeInfo>>> fetchHitbalRecord(@FieldMap Map<String, Object> map);
    }


    private HitbalApi api;

    /**
     * Private so that the holder's instance is the only one.
     */
    private HitbalModel() {
        api = RxNet.create(HitbalApi.class);
    }

    /**
     * 单例
     *
     * @return instance
     */
    public static HitbalModel getInstance() {
        // The holder class is initialised on the first call, and JVM class initialisation runs
        // that once even under concurrent callers.
        return SingletonHolder.instance;
    }

    public Single<ServiceResult<HitbalPrizeInfo>> getPrizes() {
        return api.fetchPrizes().compose(RxHelper.handleSchedulers());
    }

    /**
     * The current room must be set; if it is not, the Single fails at once and no request is sent.
     */
    public Single<DrawHitbal> drawHitball(int num, int type) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为空."));
        }
        // The room uid is read at call time, so each draw is tied to whatever room is current when
        // drawHitball is called.
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // The flatMap replaces the envelope with its data or an error, so onSuccess only ever sees
        // a non-null DrawHitbal.
        return api.drawHitball(num, type, roomUid).compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult<DrawHitbal>, SingleSource<? extends DrawHitbal>>)
                        result -> handleDrawResult(result));

    }


    /**
     * Mapping: null result gives no response; success with data gives just(data); success without
     * data gives an error; code 10006 gives BalanceNotEnoughExeption; any other failure gives
     * FailReasonException with the server message and code.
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
            // Checked before the generic failure so callers can tell this code apart by exception
            // type.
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
    public Single<ServiceResult<List<PrizeInfo>>> getHitbalRecord(int pageNo, int pageSize) {
        // The keys become form fields through @FieldMap; for example pageNo 2 and pageSize 20 post
        // pageNo=2 and pageSize=20.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return api.fetchHitbalRecord(map).compose(RxHelper.handleSchedulers());
    }


    /**
     * Holds the eagerly built instance that getInstance returns.
     */
    private static class SingletonHolder {
        private static HitbalModel instance = new HitbalModel();
    }
}
