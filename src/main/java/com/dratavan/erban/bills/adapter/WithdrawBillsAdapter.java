/*
 * Binds withdrawal records into list_withdraw_bills_item rows for item type 2. Each row shows the
 * record time, the diamonds withdrawn and the money received.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.List;

public class WithdrawBillsAdapter extends BillBaseAdapter {

    public WithdrawBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_withdraw_bills_item);
    }

    @Override
    public void bindContent(BaseViewHolder helper, BillItemEntity item) {
        IncomeInfo incomeInfo = item.mWithdrawInfo;
        // Returns without touching the row when the item has no withdrawal info.
        if (incomeInfo == null) return;
        helper.setText(R.id.tv_date, TimeFormatUtils.formatDateTime(incomeInfo.getRecordTime()))
        .setText(R.id.tv_diamondNum, "提现" + incomeInfo.getDiamondNum() + "钻石")
                .setText(R.id.tv_money,"+" + MoneyUtils.formatAmountOneDecimal(incomeInfo.getMoney())+"元");
    }
}
