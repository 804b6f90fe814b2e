package com.dratavan.xchat_android_core.bills;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bills.bean.GoldBillsshowflag;
import com.dratavan.xchat_android_core.bills.bean.NobleBillListInfo;
import com.dratavan.xchat_android_core.bills.result.ChargeResult;
import com.dratavan.xchat_android_core.bills.result.ExpendResult;
import com.dratavan.xchat_android_core.bills.result.IncomedResult;
import com.dratavan.xchat_android_core.bills.result.RedBagResult;

import io.reactivex.y;

/**
 * 账单model
 */
public interface IBillModel extends IModel {

    /**
     * Pages by timestamp and page number only; no page size is sent.
     */
    y<NobleBillListInfo> loadNobleBillRecords(long timestamp, int pageNo);

    /**
     * For the paged queries, date is the date value of the data at the bottom of the current page.
     * It is sent as a string along with pageNo and pageSize.
     */
    y<ChargeResult> getGoldOutputBills(int pageNo, int pageSize, long date);

    y<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long date);

    y<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long date);

    y<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long date);

    y<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long date);

    y<IncomedResult> getChatBills(int pageNo, int pageSize, long date);

    y<ChargeResult> getChargeBills(int pageNo, int pageSize, long date);

    y<RedBagResult> getRedBagBills(int pageNo, int pageSize, long date);

    y<IncomedResult> getAmethystIncomeBills(int pageNo, int pageSize, long date);

    y<IncomedResult> getAmethystExpendBills(int pageNo, int pageSize, long date);

    y<IncomedResult> getBlackDiamondIncomeBills(int pageNo, int pageSize, long date);

    y<IncomedResult> getBlackDiamondExpendBills(int pageNo, int pageSize, long date);

    y<GoldBillsshowflag> getBillsShowFlag();

    y<JsonElement> setBillsShowFlag(int flag);

    /**
     * start and end go out unchanged as startDate and endDate, and a single Double comes back.
     */
    y<Double> getBillsstatisticsSum(long start, long end);
}
