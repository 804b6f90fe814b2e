package com.dratavan.xchat_android_core.module_hall.income;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeGiftInfo;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeTotalInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.o;
import retrofit2.b.t;

public class IncomeModel extends BaseModel implements IIncomeModel {


    /**
     * Returns the one shared instance. The nested holder creates it on first use, and class
     * initialization makes that thread-safe.
     */
    public static IncomeModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final IncomeModel INSTANCE = new IncomeModel();
    }

    private interface Api {

        //收益统计
        @o(a = "/income/incomeTotal")
        y<ServiceResult<IncomeTotalInfo>> incomeTotal(@t(a = "hallId") long hallId, @t(a = "startTimeStr") String startTimeStr,
                                                     @t(a = "endTimeStr") String endTimeStr);
        //收益详情
        @o(a = "/income/incomeDetail")
        y<ServiceResult<List<IncomeGiftInfo>>> incomeDetail(@t(a = "memberId") long memberId, @t(a = "hallId") long hallId,
                                                            @t(a = "startTimeStr") String startTimeStr, @t(a = "endTimeStr") String endTimeStr);
    }

    @Override
    public y<IncomeTotalInfo> incomeTotal(long hallId, String startTimeStr, String endTimeStr) {
        return RxNet.create(Api.class).incomeTotal(hallId, startTimeStr, endTimeStr)
                .a(RxHelper.handleSchAndExce())
                .a((h<ServiceResult<IncomeTotalInfo>, ac<? extends IncomeTotalInfo>>) result -> {
                    // Data is emitted only when the result reports success. Otherwise the stream
                    // ends in an error carrying the server's message.
                    if (result.isSuccess()) {
                        return y.a(result.getData());
                    } else {
                        return y.a(new Throwable(result.getMessage()));
                    }
                });
    }

    @Override
    public y<List<IncomeGiftInfo>> incomeDetail(long memberId, long hallId, String startTimeStr, String endTimeStr) {
        // Same transformer and success check as incomeTotal, so failures surface the same way.
        return RxNet.create(Api.class).incomeDetail(memberId, hallId, startTimeStr, endTimeStr)
                .a(RxHelper.handleSchAndExce())
                .a((h<ServiceResult<List<IncomeGiftInfo>>, ac<? extends List<IncomeGiftInfo>>>) result -> {
                    if (result.isSuccess()) {
                        return y.a(result.getData());
                    } else {
                        return y.a(new Throwable(result.getMessage()));
                    }
                });
    }

}
