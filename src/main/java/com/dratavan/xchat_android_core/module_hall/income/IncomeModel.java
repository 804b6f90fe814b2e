/*
 * Serves hall income data by calling two POST endpoints through RxNet, sending every argument as a
 * query parameter. Each call applies RxHelper's handleSchAndExce transformer and then unwraps the
 * ServiceResult envelope. A successful result emits its data; any other result fails the Single
 * with the server's message. A holder class supplies one shared instance.
 */
package com.dratavan.xchat_android_core.module_hall.income;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeGiftInfo;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeTotalInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class IncomeModel extends BaseModel implements IIncomeModel {


    /**
     * Helper is initialised on the first call, so every caller gets the same instance without
     * explicit locking.
     */
    public static IncomeModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final IncomeModel INSTANCE = new IncomeModel();
    }

    /**
     * Retrofit interface passed to RxNet.create in each method. Paths and query names must match
     * the server.
     */
    private interface Api {

        //收益统计
        @POST("/income/incomeTotal")
        Single<ServiceResult<IncomeTotalInfo>> incomeTotal(@Query("hallId") long hallId, @Query("startTimeStr") String startTimeStr,
                                                     @Query("endTimeStr") String endTimeStr);
        //收益详情
        @POST("/income/incomeDetail")
        Single<ServiceResult<List<IncomeGiftInfo>>> incomeDetail(@Query("memberId") long memberId, @Query("hallId") long hallId,
                                                            @Query("startTimeStr") String startTimeStr, @Query("endTimeStr") String endTimeStr);
    }

    @Override
    public Single<IncomeTotalInfo> incomeTotal(long hallId, String startTimeStr, String endTimeStr) {
        return RxNet.create(Api.class).incomeTotal(hallId, startTimeStr, endTimeStr)
                .compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult<IncomeTotalInfo>, SingleSource<? extends IncomeTotalInfo>>) result -> {
                    // Single.just rejects null, so a successful reply with null data still ends in
                    // an error inside flatMap.
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        // Subscribers receive the server message through getMessage() of a plain
                        // Throwable.
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    @Override
    public Single<List<IncomeGiftInfo>> incomeDetail(long memberId, long hallId, String startTimeStr, String endTimeStr) {
        return RxNet.create(Api.class).incomeDetail(memberId, hallId, startTimeStr, endTimeStr)
                .compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult<List<IncomeGiftInfo>>, SingleSource<? extends List<IncomeGiftInfo>>>) result -> {
                    // Same unwrapping as incomeTotal. An empty list passes through as a successful
                    // value.
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

}
