package com.dratavan.xchat_android_core.bills;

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

import io.reactivex.android.b.a;
import io.reactivex.b.h;
import io.reactivex.y;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * 账单model
 */
public class BillModel extends BaseModel implements IBillModel {
    /**
     * Holder idiom: INSTANCE is built on the first get() call, and JVM class initialization makes
     * that happen once, even across threads.
     */
    private static final class Helper {
        public static final BillModel INSTANCE = new BillModel();
    }

    public static BillModel get() {
        return Helper.INSTANCE;
    }

    interface Api {

        /**
         * 贵族卡账单
         */
        @f(a = "noble/record/get")
        y<ServiceResult<NobleBillListInfo>> loadNobleBillRecords(@t(a = "date") long date,
                                                                 @t(a = "pageNo") int pageNo);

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
        @f(a = "/billrecord/get")
        y<ServiceResult<JsonElement>> getBillRecord(@t(a = "pageNo") String pageNo,
                                                    @t(a = "pageSize") String pageSize,
                                                    @t(a = "date") String date,
                                                    @t(a = "type") String type);

        @f(a = "/packetrecord/get")
        y<RedBagResult> getPacketRecord(@t(a = "pageNo") String pageNo,
                                        @t(a = "pageSize") String pageSize,
                                        @t(a = "date") String date);

        @f(a = "/packetrecord/deposit")
        y<RedBagResult> getWithdrawRedBills(@t(a = "pageNo") String pageNo,
                                            @t(a = "pageSize") String pageSize,
                                            @t(a = "date") String date);

        /**
         * 获取喜钻账单开关状态
         */
        @o(a = "/billrecord/room/water/showflag")
        y<ServiceResult<GoldBillsshowflag>> getBillsShowFlag();

        /**
         * 设置喜钻账单开关状态
         */
        @e
        @o(a = "/billrecord/room/water/showRoomWaterFlag")
        y<ServiceResult<JsonElement>> setBillsShowFlag(@c(a = "billListShowRoomWaterFlag") int flag);

        /**
         * 获取喜钻账单查询
         */
        @e
        @o(a = "/billrecord/room/water/statistics")
        y<ServiceResult<Double>> getBillsstatisticsSum(@c(a = "startDate") long startDate, @c(a = "endDate") long endDate);
    }

    /**
     * Drops its second argument and forwards to the two-argument request, so the extra long has no
     * effect.
     */
    public y<NobleBillListInfo> loadNobleBillRecords(long date, long ignore, int pageNo) {
        return loadNobleBillRecords(date, pageNo);
    }

    @Override
    public y<NobleBillListInfo> loadNobleBillRecords(long date, int pageNo) {
        // Goes through RxHelper.handleBeanData(), so subscribers receive the NobleBillListInfo
        // itself rather than the ServiceResult wrapper.
        return RxNet.create(Api.class)
                .loadNobleBillRecords(date, pageNo)
                .b(io.reactivex.e.a.b())
                .c(io.reactivex.e.a.b())
                .a(RxHelper.handleBeanData())
                .a(a.a());
    }

    /**
     * The paged getBillRecord queries use no RxHelper handler, so the caller gets the whole result
     * object rather than unwrapped data.
     */
    @Override
    public y<ChargeResult> getGoldOutputBills(int pageNo, int pageSize, long date) {
        // Type 8 is the gold output log. Every argument goes out as a string, so pageNo 2 and
        // pageSize 20 are sent as "2" and "20".
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(8))
                .a((h<ServiceResult<JsonElement>, y<ChargeResult>>) jsonElementServiceResult -> {
                    // Serializing and re-parsing turns the untyped JsonElement payload into
                    // ChargeResult's typed fields. Fields ChargeResult does not declare are
                    // dropped, and a new Gson is built on every emission.
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return y.a(new Gson().fromJson(jsonStr, ChargeResult.class));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<GoldBillsshowflag> getBillsShowFlag() {
        // Unlike the paged bill queries, these three use handleCommon and handleSchedulers, so
        // RxHelper unwraps the data and sets the threading.
        return RxNet.create(Api.class)
                .getBillsShowFlag()
                .a(RxHelper.handleCommon())
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<JsonElement> setBillsShowFlag(int flag) {
        return RxNet.create(Api.class)
                .setBillsShowFlag(flag)
                .a(RxHelper.handleCommon())
                .a(RxHelper.handleSchedulers());
    }

    /**
     * start and end are sent unchanged as the form fields startDate and endDate.
     */
    @Override
    public y<Double> getBillsstatisticsSum(long start,long end) {
        return RxNet.create(Api.class)
                .getBillsstatisticsSum(start,end)
                .a(RxHelper.handleCommon())
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long date) {
        // Type 2 is gift income.
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(2))
                .a((h<ServiceResult<JsonElement>, y<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return y.a(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long date) {
        // Type 1 is gift expenditure. It is parsed as ExpendResult, unlike the other getBillRecord
        // calls, which map to IncomedResult or ChargeResult.
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(1))
                .a((h<ServiceResult<JsonElement>, y<ExpendResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return y.a(new Gson().fromJson(jsonStr, ExpendResult.class));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long date) {
        // Type 5 is withdrawal expenditure, parsed as IncomedResult.
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(5))
                .a((h<ServiceResult<JsonElement>, y<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return y.a(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long date) {
        // Red packet endpoints already return RedBagResult, so no JSON round trip is needed here.
        return RxNet.create(Api.class)
                .getWithdrawRedBills(String.valueOf(pageNo), String.valueOf(pageSize), String.valueOf(date))
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<IncomedResult> getChatBills(int pageNo, int pageSize, long date) {
        // Type 3 is chat income.
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(3))
                .a((h<ServiceResult<JsonElement>, y<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return y.a(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<ChargeResult> getChargeBills(int pageNo, int pageSize, long date) {
        // Type 7 is recharge, parsed as ChargeResult like the type 8 gold output log.
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(7))
                .a((h<ServiceResult<JsonElement>, y<ChargeResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return y.a(new Gson().fromJson(jsonStr, ChargeResult.class));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<RedBagResult> getRedBagBills(int pageNo, int pageSize, long date) {
        return RxNet.create(Api.class)
                .getPacketRecord(String.valueOf(pageNo), String.valueOf(pageSize), String.valueOf(date))
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<IncomedResult> getAmethystIncomeBills(int pageNo, int pageSize, long date) {
        // Requests type 9, a code that is not in the Api type list above.
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(9))
                .a((h<ServiceResult<JsonElement>, y<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return y.a(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<IncomedResult> getAmethystExpendBills(int pageNo, int pageSize, long date) {
        // Requests type 10, a code that is not in the Api type list above.
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(10))
                .a((h<ServiceResult<JsonElement>, y<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return y.a(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<IncomedResult> getBlackDiamondIncomeBills(int pageNo, int pageSize, long date) {
        // Requests type 9, the same code as getAmethystIncomeBills.
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(9))
                .a((h<ServiceResult<JsonElement>, y<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return y.a(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<IncomedResult> getBlackDiamondExpendBills(int pageNo, int pageSize, long date) {
        // Requests type 10, the same code as getAmethystExpendBills.
        return RxNet.create(Api.class)
                .getBillRecord(String.valueOf(pageNo),
                        String.valueOf(pageSize),
                        String.valueOf(date),
                        String.valueOf(10))
                .a((h<ServiceResult<JsonElement>, y<IncomedResult>>) jsonElementServiceResult -> {
                    String jsonStr = new Gson().toJson(jsonElementServiceResult);
                    return y.a(new Gson().fromJson(jsonStr, IncomedResult.class));
                })
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }
}
