/*
 * Wraps the bill HTTP endpoints as RxJava Singles, reached through the single instance from get().
 * Each call builds an Api instance with RxNet.create and issues one request. Most list methods hit
 * the shared billrecord/get endpoint with a numeric type code, then turn the generic JSON envelope
 * into a typed result by re-encoding and re-parsing it with Gson. The red packet methods use their
 * own endpoints, which return RedBagResult directly. The noble-card, show-flag and statistics
 * calls pass through RxHelper transformers instead. The methods shown keep no fields of their own,
 * so they can be called in any order.
 */
package com.dratavan.xchat_android_core.bills;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bills.bean.GoldBillsshowflag;
import com.dratavan.xchat_android_core.bills.bean.NobleBillListInfo;
import com.dratavan.xchat_android_core.bills.result.ChargeResult;
import com.dratavan.xchat_android_core.bills.result.ExpendResult;
import com.dratavan.xchat_android_core.bills.result.IncomedResult;
import com.dratavan.xchat_android_core.bills.result.RedBagResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 账单model
 */
public class BillModel extends BaseModel implements IBillModel {
    /**
     * The JVM initialises this holder, and so creates INSTANCE, only when get() first touches
     * Helper, and does so once even when several threads make that first call together.
     */
    private static final class Helper {
        public static final BillModel INSTANCE = new BillModel();
    }

    public static BillModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Retrofit service description. Each billrecord and packetrecord path starts with a slash, so
     * Retrofit resolves it from the host root, while noble/record/get is resolved relative to the
     * base URL's path. Paging values for the slash paths are Strings, so callers convert them
     * first.
     */
    interface Api {

        /**
         * 贵族卡账单
         */
        @GET("noble/record/get")
        Single<ServiceResult<NobleBillListInfo>> loadNobleBillRecords(@Query("date") long date,
                                                                 @Query("pageNo") int pageNo);

        /**
         * 账单查询通用接口。
         *
         * @param pageNo   页码
         * @param pageSize 每页大小
         * @param date     当前页面底下的数据对应的日期值
         * @param type     账单记录类型
         *                 1:礼物支出
         *                 2:礼物收入
         *                 3:聊天收入
         *                 5:提现支出
         *                 7:充值
         *                 8:产出金币日志
         */
        @GET("/billrecord/get")
        Single<ServiceResult<JsonElement>> getBillRecord(@Query("pageNo") String pageNo,
                                                    @Query("pageSize") String pageSize,
                                                    @Query("date") String date,
                                                    @Query("type") String type);

        /**
         * Red packet records; unlike getBillRecord it takes no type and is declared to return
         * RedBagResult directly, so no envelope conversion is needed downstream.
         */
        @GET("/packetrecord/get")
        Single<RedBagResult> getPacketRecord(@Query("pageNo") String pageNo,
                                        @Query("pageSize") String pageSize,
                                        @Query("date") String date);

        /**
         * Red packet withdrawal records, with the same three paging parameters and result type as
         * getPacketRecord.
         */
        @GET("/packetrecord/deposit")
        Single<RedBagResult> getWithdrawRedBills(@Query("pageNo") String pageNo,
                                            @Query("pageSize") String pageSize,
                                            @Query("date") String date);

        /**
         * 获取喜钻账单开关状态
         */
        @POST("/billrecord/room/water/showflag")
        Single<ServiceResult<GoldBillsshowflag>> getBillsShowFlag();

        /**
         * 设置喜钻账单开关状态
         */
        @FormUrlEncoded
        @POST("/billrecord/room/water/showRoomWaterFlag")
        Single<ServiceResult<JsonElement>> setBillsShowFlag(@Field("billListShowRoomWaterFlag") int flag);

        /**
         * 获取喜钻账单查询
         */
        @FormUrlEncoded
        @POST("/billrecord/room/water/statistics")
        Single<ServiceResult<Double>> getBillsstatisticsSum(@Field("startDate") long startDate, @Field("endDate") long endDate);
    }

    /**
     * Forwards to the two-argument overload and discards its middle argument, so a call with (d,
     * x, 3) sends the same request as (d, 3) for any x.
     */
    public Single<NobleBillListInfo> loadNobleBillRecords(long date, long ignore, int pageNo) {
        return loadNobleBillRecords(date, pageNo);
    }

    /**
     * Runs the request on the io scheduler and also disposes on io. handleBeanData changes the
     * stream from ServiceResult<NobleBillListInfo> to the NobleBillListInfo that callers receive,
     * which is then delivered on the Android main thread.
     */
    @Override
    public Single<NobleBillListInfo> loadNobleBillRecords(long date, int pageNo) {
        return RxNet.create(Api.class)
                .loadNobleBillRecords(date, pageNo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(RxHelper.handleBeanData())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ChargeResult> getGoldOutputBills(int pageNo, int pageSize, long date) {
        // Type 8 is the gold output log. Every argument goes out as AndroidSchedulers string, so pageNo 2 and
        // pageSize 20 are sent as "2" and "20".
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(8))
                .flatMap((Function<ServiceResult<JsonElement>, Single<ChargeResult>>) jsonElementServiceResult -> {
                    // The whole envelope, not only its data, is serialised back to a JSON string
                    // and parsed into ChargeResult, so ChargeResult's fields must match the
                    // envelope's JSON names; Gson leaves any unmatched field at its default
                    // instead of failing.
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    // If parsing throws, RxJava catches it inside flatMap and the Single ends with
                    // onError. This step sits before observeOn, so only the finished ChargeResult
                    // is handed to the main thread.
                    return Single.just(new Gson().fromJson(jsonStr, ChargeResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a POST with no body, and handleCommon changes the stream from
     * ServiceResult<GoldBillsshowflag> to GoldBillsshowflag. No subscribeOn or observeOn appears
     * here, so any thread switching can only come from the RxHelper transformers.
     */
    @Override
    public Single<GoldBillsshowflag> getBillsShowFlag() {
        return RxNet.create(Api.class)
                .getBillsShowFlag()
                .compose(RxHelper.handleCommon())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Posts the flag as the form field billListShowRoomWaterFlag, so setBillsShowFlag(1) sends
     * billListShowRoomWaterFlag=1, and emits the reply's data as an untyped JsonElement.
     */
    @Override
    public Single<JsonElement> setBillsShowFlag(int flag) {
        return RxNet.create(Api.class)
                .setBillsShowFlag(flag)
                .compose(RxHelper.handleCommon())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Posts start and end unchanged as the startDate and endDate form fields, in whatever unit the
     * caller uses, and emits the Double taken from the ServiceResult.
     */
    @Override
    public Single<Double> getBillsstatisticsSum(long start,long end) {
        return RxNet.create(Api.class)
                .getBillsstatisticsSum(start,end)
                .compose(RxHelper.handleCommon())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Type 2 is gift income in the Api documentation; the conversion is the same Gson round trip
     * as in getGoldOutputBills, here into IncomedResult.
     */
    @Override
    public Single<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long date) {
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(2))
                .flatMap((Function<ServiceResult<JsonElement>, Single<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return Single.just(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Type 1, gift expense, is the only billrecord query that is parsed into ExpendResult.
     */
    @Override
    public Single<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long date) {
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(1))
                .flatMap((Function<ServiceResult<JsonElement>, Single<ExpendResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return Single.just(new Gson().fromJson(jsonStr, ExpendResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Type 5, withdrawal expense, is parsed into the same IncomedResult class as the income
     * queries.
     */
    @Override
    public Single<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long date) {
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(5))
                .flatMap((Function<ServiceResult<JsonElement>, Single<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return Single.just(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the dedicated packetrecord/deposit path, and Retrofit parses straight into
     * RedBagResult. There is no Gson round trip and no RxHelper transformer, and the threading is
     * the same as in the billrecord queries.
     */
    @Override
    public Single<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long date) {
        return RxNet.create(Api.class)
                .getWithdrawRedBills(String.valueOf(pageNo), String.valueOf(pageSize), String.valueOf(date))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Type 3 is chat income; for example, pageNo 1, pageSize 10 and date 0 go out as "1", "10",
     * "0" and "3".
     */
    @Override
    public Single<IncomedResult> getChatBills(int pageNo, int pageSize, long date) {
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(3))
                .flatMap((Function<ServiceResult<JsonElement>, Single<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return Single.just(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Type 7 is recharge; like the type 8 gold output query, it is parsed into ChargeResult.
     */
    @Override
    public Single<ChargeResult> getChargeBills(int pageNo, int pageSize, long date) {
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(7))
                .flatMap((Function<ServiceResult<JsonElement>, Single<ChargeResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return Single.just(new Gson().fromJson(jsonStr, ChargeResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Red packet history from packetrecord/get. The request runs on io and the result is delivered
     * on the main thread, with no conversion step in between.
     */
    @Override
    public Single<RedBagResult> getRedBagBills(int pageNo, int pageSize, long date) {
        return RxNet.create(Api.class)
                .getPacketRecord(String.valueOf(pageNo), String.valueOf(pageSize), String.valueOf(date))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Type 9 has no entry in the Api type list; the method sends it with the usual paging values
     * and parses the reply into IncomedResult.
     */
    @Override
    public Single<IncomedResult> getAmethystIncomeBills(int pageNo, int pageSize, long date) {
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(9))
                .flatMap((Function<ServiceResult<JsonElement>, Single<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return Single.just(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends type 10, which is also absent from that list, and parses the reply into IncomedResult.
     */
    @Override
    public Single<IncomedResult> getAmethystExpendBills(int pageNo, int pageSize, long date) {
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(10))
                .flatMap((Function<ServiceResult<JsonElement>, Single<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return Single.just(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds exactly the same request as getAmethystIncomeBills, type 9 with the same paging
     * values, so both methods issue one query for equal arguments.
     */
    @Override
    public Single<IncomedResult> getBlackDiamondIncomeBills(int pageNo, int pageSize, long date) {
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(9))
                .flatMap((Function<ServiceResult<JsonElement>, Single<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return Single.just(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the same type 10 query as getAmethystExpendBills for equal arguments.
     */
    @Override
    public Single<IncomedResult> getBlackDiamondExpendBills(int pageNo, int pageSize, long date) {
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(10))
                .flatMap((Function<ServiceResult<JsonElement>, Single<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return Single.just(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
