/*
 * Shared base for the bill list adapters. It registers the date-header layout for type 1 and
 * routes each item by its type. Header rows get a formatted date and then the bindTitleExtra hook;
 * type 2 rows go to the subclass's bindContent. Each subclass must register its own type 2 layout
 * in its constructor.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.List;

public abstract class BillBaseAdapter extends BaseMultiItemQuickAdapter {

    boolean unionProfitShown = false;

    public BillBaseAdapter(List data) {
        super(data);
        this.addItemType(1, R.layout.list_income_gift_title);
    }

    public void setUnionProfitShown(boolean unionProfitShown) {
        this.unionProfitShown = unionProfitShown;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (BillItemEntity) item);
    }

    /**
     * 绑定数据
     */
    protected void bindItem(BaseViewHolder holder, BillItemEntity item) {
        if (item == null) return;

        int itemType = item.getItemType();
        switch (itemType) {
            case 2:
                bindContent(holder, item);
                break;
            case 1:
                //礼物标题
                holder.setText(R.id.tv_date, TimeFormatUtils.formatTime(Long.parseLong(item.time), "yyyy-MM-dd"));
                bindTitleExtra(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing by default, so a subclass overrides it only when its header shows more than the
     * date.
     */
    public void bindTitleExtra(BaseViewHolder holder, BillItemEntity item) {

    }

    public abstract void bindContent(BaseViewHolder holder, BillItemEntity item);
}
