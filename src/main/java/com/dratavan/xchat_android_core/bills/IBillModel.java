/*
 * Declares the bill queries that BillModel implements, each returning an RxJava Single that emits
 * one result or an error. The paged list methods share the (pageNo, pageSize, date) parameter
 * order, and date is the value that goes into the request's date parameter. The show-flag pair
 * reads and writes an on/off switch, and the statistics call returns one total for a start and end
 * value.
 */
package com.dratavan.xchat_android_core.bills;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bills.bean.GoldBillsshowflag;
import com.dratavan.xchat_android_core.bills.bean.NobleBillListInfo;
import com.dratavan.xchat_android_core.bills.result.ChargeResult;
import com.dratavan.xchat_android_core.bills.result.ExpendResult;
import com.dratavan.xchat_android_core.bills.result.IncomedResult;
import com.dratavan.xchat_android_core.bills.result.RedBagResult;

import io.reactivex.Single;

/**
 * 账单model
 */
public interface IBillModel extends IModel {

    /**
     * Takes only a timestamp and a page number, with no page size; BillModel sends the timestamp
     * as the date query parameter.
     */
    Single<NobleBillListInfo> loadNobleBillRecords(long timestamp, int pageNo);

    Single<ChargeResult> getGoldOutputBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long date);

    Single<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long date);

    Single<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getChatBills(int pageNo, int pageSize, long date);

    Single<ChargeResult> getChargeBills(int pageNo, int pageSize, long date);

    Single<RedBagResult> getRedBagBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getAmethystIncomeBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getAmethystExpendBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getBlackDiamondIncomeBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getBlackDiamondExpendBills(int pageNo, int pageSize, long date);

    Single<GoldBillsshowflag> getBillsShowFlag();

    /**
     * Emits untyped JsonElement data rather than a bean, so callers read whatever fields they need
     * themselves.
     */
    Single<JsonElement> setBillsShowFlag(int flag);

    /**
     * Both bounds are passed through unchanged, so callers must supply them in the unit the server
     * expects.
     */
    Single<Double> getBillsstatisticsSum(long start, long end);
}
