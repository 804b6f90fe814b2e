/*
 * Binds black diamond bill rows in a two-type list. Type 1 headers get only the formatted day.
 * Type 2 rows show one transaction's text and a signed amount read from mAmethystInfo. isIncome,
 * fixed at construction, decides whether amounts carry "+" or "-".
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_core.bills.bean.UnionProfitInfo;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.HashMap;
import java.util.List;

public class BlackDiamondBillAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Fixed at construction; it chooses "+" when true and "-" when false for every detail row.
     */
    private boolean isIncome;
    private HashMap<String, UnionProfitInfo> unionProfitMap;

    public BlackDiamondBillAdapter(List<BillItemEntity> data, boolean isIncome) {
        super(data);
        this.isIncome = isIncome;
        // The ints must match BillItemEntity.getItemType; any other type binds nothing.
        this.addItemType(2, R.layout.list_record_black_diamond_item);
        this.addItemType(1, R.layout.list_record_black_diamond_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (BillItemEntity) item);
    }

    public void setUnionProfitMap(HashMap<String, UnionProfitInfo> map) {
        unionProfitMap = map;
    }

    /**
     * 绑定数据
     */
    protected void bindItem(BaseViewHolder holder, BillItemEntity item) {
        if (item == null) return;

        int itemType = item.getItemType();
        switch (itemType) {
            case 2:
                bindDetail(holder, item);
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

    private void bindTitleExtra(BaseViewHolder holder, BillItemEntity item) {

    }

    /**
     * 设置条目内容
     */
    private void bindDetail(BaseViewHolder holder, BillItemEntity billItem) {
        // Reads the same mAmethystInfo field that AmethystBillAdapter uses. A null value returns
        // early and leaves the recycled row's old text in place.
        IncomeInfo item = billItem.mAmethystInfo;
        if (item == null) {
            return;
        }
        holder.setText(R.id.tv_title, item.getShowStr());
        // Unlike the amethyst rows, no counterpart nickname is shown. For example, an amount of 5
        // in a list with isIncome false shows as "-" followed by the formatted 5.
        holder.setText(R.id.tv_gold, isIncome ? "+" + MoneyUtils.formatAmountPlain(item.getAmount()) : "-" + MoneyUtils.formatAmountPlain(item.getAmount()));
    }

}
