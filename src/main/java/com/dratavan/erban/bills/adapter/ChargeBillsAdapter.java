/*
 * Renders charge-style bill rows on top of BillBaseAdapter. Each content row shows ExpendInfo's
 * display text and its gold amount, with the sign chosen by mode.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.ExpendInfo;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import java.util.List;

public class ChargeBillsAdapter extends BillBaseAdapter {

    /**
     * The one-argument constructor keeps mode 1, which prefixes "+"; any other mode prefixes "-".
     */
    int mode = 1;

    public ChargeBillsAdapter(List<BillItemEntity> data) {
        super(data);
        this.addItemType(2, R.layout.list_charge_bills_item);
    }

    public ChargeBillsAdapter(List<BillItemEntity> data, int mode) {
        super(data);
        this.mode = mode;
        this.addItemType(2, R.layout.list_charge_bills_item);
    }

    @Override
    public void bindContent(BaseViewHolder holder, BillItemEntity billItem) {
        // A null info returns without binding, so the recycled holder keeps its previous texts.
        ExpendInfo item = billItem.mChargeExpendInfo;
        if (item == null) {
            return;
        }
        // Example: a goldNum of 100 shows as "+" plus the formatted 100 in mode 1, and with "-" in
        // any other mode.
        if (mode == 1) {
            holder.setText(R.id.tv_gold, item.getShowStr())
                    .setText(R.id.tv_money, "+" + MoneyUtils.formatAmountPlain(item.getGoldNum()));
        } else {
            holder.setText(R.id.tv_gold, item.getShowStr())
                    .setText(R.id.tv_money, "-" + MoneyUtils.formatAmountPlain(item.getGoldNum()));
        }

    }

}
