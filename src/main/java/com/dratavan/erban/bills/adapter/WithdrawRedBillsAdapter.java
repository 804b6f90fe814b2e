/*
 * Binds red packet withdrawal records, showing the packet number as coins withdrawn and the
 * creation date-time.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.RedBagInfo;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

public class WithdrawRedBillsAdapter extends BillBaseAdapter {

    @Override
    public void bindContent(BaseViewHolder helper, BillItemEntity item) {
        RedBagInfo redBagInfo = item.mRedBagInfo;
        if (redBagInfo == null) return;
        helper.setText(R.id.tv_diamondNum, "提现" + redBagInfo.getPacketNum() + "金币")
                .setText(R.id.tv_date, TimeFormatUtils.formatDateTime(redBagInfo.getCreateTime()));
    }

    /**
     * Protected, so only subclasses or this package can build it. It passes a null list to the
     * superclass and registers no item layout itself.
     */
    protected WithdrawRedBillsAdapter() {
        super(null);
    }
}
