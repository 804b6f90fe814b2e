/*
 * Binds amethyst bill rows in a two-type list. Type 1 rows are day headers: they show the date
 * plus per-day totals looked up in unionProfitMap by the row's time string. Type 2 rows show one
 * transaction taken from mAmethystInfo. isIncome, fixed at construction, picks both the wording
 * and the sign. setUnionProfitMap only stores the reference, so headers that are already bound
 * change only after the caller notifies the adapter.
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

public class AmethystBillAdapter extends BaseMultiItemQuickAdapter {

    /**
     * When true, rows read as received and amounts get "+"; when false, rows read as sent and
     * amounts get "-".
     */
    private boolean isIncome;
    /**
     * Keyed by the same time string that header rows carry in BillItemEntity.time. It is null
     * until setUnionProfitMap is called, and while null every header hides all totals.
     */
    private HashMap<String, UnionProfitInfo> unionProfitMap;

    public AmethystBillAdapter(List<BillItemEntity> data, boolean isIncome) {
        super(data);
        this.isIncome = isIncome;
        // These ints must match BillItemEntity.getItemType. Any other value reaches the default
        // branch and binds nothing.
        this.addItemType(2, R.layout.list_record_amethyst_item);
        this.addItemType(1, R.layout.list_record_amethyst_title);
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
                bindUnionProfit(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * In BaseViewHolder, setGone(id, true) makes a view visible and false hides it. Each section
     * is shown only when its total is above zero and is hidden explicitly otherwise, because a
     * recycled holder keeps the visibility of the last row it bound.
     */
    private void bindUnionProfit(BaseViewHolder holder, BillItemEntity item) {
        if (unionProfitMap != null && unionProfitMap.get(item.time) != null) {
            UnionProfitInfo profitInfo = unionProfitMap.get(item.time);
            // This check does a second map lookup, but it reads the same object as profitInfo.
            if (unionProfitMap.get(item.time).getTotalSendAmethyst() > 0) {
                holder.setGone(R.id.all_gift_diamon, true);
                holder.setText(R.id.all_gift_diamon,
                        isIncome ? "收到紫水晶转赠汇总：" : "送出紫水晶转赠汇总：");
                holder.setGone(R.id.all_gift_diamon_num, true);
                holder.setText(R.id.all_gift_diamon_num, MoneyUtils.formatAmountPlain(profitInfo.getTotalSendAmethyst()));
            } else {
                holder.setGone(R.id.all_gift_diamon, false);
                holder.setGone(R.id.all_gift_diamon_num, false);
            }

            if (profitInfo.getTotalDrawAmethyst() > 0) {
                holder.setGone(R.id.ll_one, true);
                holder.setText(R.id.tv_one_title, "魔法召唤收入");
                // The draw and activity totals always get "+" and the exchange total always gets
                // "-", whatever isIncome is. Only the official line switches its title and sign
                // with isIncome.
                holder.setText(R.id.tv_one_gold, "+"+MoneyUtils.formatAmountPlain(profitInfo.getTotalDrawAmethyst()));
            } else {
                holder.setGone(R.id.ll_one, false);
            }

            if (profitInfo.getTotalActivityAmethyst() > 0) {
                holder.setGone(R.id.ll_two, true);
                holder.setText(R.id.tv_two_title, "签到收入");
                holder.setText(R.id.tv_two_gold, "+"+MoneyUtils.formatAmountPlain(profitInfo.getTotalActivityAmethyst()));
            } else {
                holder.setGone(R.id.ll_two, false);
            }

            if (profitInfo.getTotalExchangeAmethyst() > 0) {
                holder.setGone(R.id.ll_three, true);
                holder.setText(R.id.tv_three_title, "兑换黑钻支出");
                holder.setText(R.id.tv_three_gold,"-"+MoneyUtils.formatAmountPlain(profitInfo.getTotalExchangeAmethyst()));
            } else {
                holder.setGone(R.id.ll_three, false);
            }

            if (profitInfo.getTotalOfficialAmethyst() > 0) {
                holder.setGone(R.id.ll_four, true);
                holder.setText(R.id.tv_four_title,isIncome ? "官方赠送紫水晶" : "官方扣除紫水晶");
                holder.setText(R.id.tv_four_gold,isIncome ? "+"+MoneyUtils.formatAmountPlain(profitInfo.getTotalOfficialAmethyst()) : "-"+MoneyUtils.formatAmountPlain(profitInfo.getTotalOfficialAmethyst()));
            } else {
                holder.setGone(R.id.ll_four, false);
            }
        } else {
            // When there is no map or no entry for this day, all six views are hidden so no totals
            // carry over from a recycled header.
            holder.setGone(R.id.all_gift_diamon_num, false);
            holder.setGone(R.id.all_gift_diamon, false);
            holder.setGone(R.id.ll_one, false);
            holder.setGone(R.id.ll_two, false);
            holder.setGone(R.id.ll_three, false);
            holder.setGone(R.id.ll_four, false);
        }
    }


    /**
     * 设置条目内容
     */
    private void bindDetail(BaseViewHolder holder, BillItemEntity billItem) {
        // A null info returns before any setText, so the row keeps whatever text its recycled
        // holder last showed.
        IncomeInfo item = billItem.mAmethystInfo;
        if (item == null) {
            return;
        }
        holder.setText(R.id.tv_title, item.getShowStr());
        holder.setText(R.id.tv_title_tip, isIncome ? "送礼人：" + item.getTargetNick() : "收礼人：" + item.getTargetNick());
        // The amount is formatted by MoneyUtils.formatAmountPlain and prefixed by isIncome; for
        // example, an amount of 20 in an income list shows as "+" followed by the formatted 20.
        holder.setText(R.id.tv_gold, isIncome ? "+" + MoneyUtils.formatAmountPlain(item.getAmount()) : "-" + MoneyUtils.formatAmountPlain(item.getAmount()));
    }

}
