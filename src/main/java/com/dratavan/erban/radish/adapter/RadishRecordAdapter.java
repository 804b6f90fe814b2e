/*
 * Fills one radish record row with its description, time of day and amount text, on top of
 * BillBaseAdapter.
 */
package com.dratavan.erban.radish.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.bills.adapter.BillBaseAdapter;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.RadishRecordInfo;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.List;

public class RadishRecordAdapter extends BillBaseAdapter {
    private int itemType;

    public RadishRecordAdapter(List<BillItemEntity> data, int itemType) {
        super(data);
        // Only item type 2 is given a layout in this class.
        addItemType(2, R.layout.item_radish_record);
        this.itemType = itemType;
    }

    @Override
    public void bindContent(BaseViewHolder helper, BillItemEntity item) {
        RadishRecordInfo mRadishRecordInfo = item.mRadishRecordInfo;
        // Entries without record info leave the row unfilled instead of throwing.
        if (mRadishRecordInfo == null) {
            return;
        }
        // Only the time of day is shown, formatted as HH:mm:ss; the description and amount are
        // shown as the record supplies them.
        helper.setText(R.id.tv_record_name, mRadishRecordInfo.getDescribeStr())
                .setText(R.id.tv_record_hmd, TimeFormatUtils.formatTime(mRadishRecordInfo.getCreateTime(), "HH:mm:ss"))
                .setText(R.id.tv_record_value, mRadishRecordInfo.getAmountStr());
    }
}
