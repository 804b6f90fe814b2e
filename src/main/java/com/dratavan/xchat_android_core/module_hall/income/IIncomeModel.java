/*
 * Declares the hall income queries: a total for one hall, and a per-gift breakdown for one member
 * in that hall. Both take the time range as strings and return single-shot results.
 */
package com.dratavan.xchat_android_core.module_hall.income;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeGiftInfo;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeTotalInfo;

import io.reactivex.Single;

import java.util.List;

public interface IIncomeModel extends IModel {

    //收益统计
    Single<IncomeTotalInfo> incomeTotal(long hallId, String startTimeStr, String endTimeStr);
    //收益详情
    Single<List<IncomeGiftInfo>> incomeDetail(long memberId, long hallId, String startTimeStr, String endTimeStr);

}
