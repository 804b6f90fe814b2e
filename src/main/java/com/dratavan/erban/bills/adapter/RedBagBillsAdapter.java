/*
 * Binds red packet bill records into list_charge_bills_item rows for item type 2. Each row shows
 * the packet type text, the amount as a plus-prefixed yuan figure and the full creation date-time.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.RedBagInfo;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.List;

public class RedBagBillsAdapter extends BillBaseAdapter {

    public RedBagBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);
    }

    @Override
    public void bindContent(BaseViewHolder helper, BillItemEntity item) {
        RedBagInfo redBagInfo = item.mRedBagInfo;
        // Items without red packet data are left with their views unset.
        if (redBagInfo == null) return;

        helper.setText(R.id.tv_gold, redBagInfo.getTypeStr())
                .setText(R.id.tv_money, "+" + redBagInfo.getPacketNum() + "元")
                .setText(R.id.tv_charge_time, TimeFormatUtils.formatDateTime(redBagInfo.getCreateTime()));
    }
}
