/*
 * Renders noble bill rows in the charge layout. Each content row shows the operation text, the
 * payment text and the full record time from nobleBillInfo. Header rows come from BillBaseAdapter.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.NobleBillListInfo;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.List;

public class NobleBillAdapter extends BillBaseAdapter {

    public NobleBillAdapter(List<BillItemEntity> data) {
        super(data);
        // Shares list_charge_bills_item with ChargeBillsAdapter, but this adapter also fills
        // tv_charge_time.
        this.addItemType(2, R.layout.list_charge_bills_item);
    }

    @Override
    public void bindContent(BaseViewHolder holder, BillItemEntity billItem) {
        NobleBillListInfo.NobleBillInfo nobleBillInfo = billItem.nobleBillInfo;
        if (nobleBillInfo == null) {
            return;
        }
            // The operation and payment texts come preformatted from NobleBillInfo, so no sign or
            // number formatting is added here.
            holder.setText(R.id.tv_gold, nobleBillInfo.getOptStr())
                    .setText(R.id.tv_money, nobleBillInfo.getPayStr())
                    .setText(R.id.tv_charge_time,TimeFormatUtils.formatDateTime(nobleBillInfo.getRecordTime()));
    }
}
