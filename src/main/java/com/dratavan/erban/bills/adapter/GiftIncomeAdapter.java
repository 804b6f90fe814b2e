/*
 * Renders received-gift rows with union profit extras. Content rows show diamonds earned, the gift
 * name, the time, the sender or a fixed label, and a union-share badge. Header rows add day totals
 * looked up in unionProfitMap by the header's time string. Each conditional view is set both ways
 * on every bind because holders are reused.
 */
package com.dratavan.erban.bills.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_core.bills.bean.UnionProfitInfo;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.HashMap;
import java.util.List;

public class GiftIncomeAdapter extends BillBaseAdapter {

    /**
     * Keyed by a header's time string. It stays null until setUnionProfitMap is called, and while
     * null every header hides its profit block.
     */
    private HashMap<String, UnionProfitInfo> unionProfitMap;

    public GiftIncomeAdapter(List<BillItemEntity> data) {
        super(data);
        // Reuses the sent-gift item layout, so both gift lists bind the same view ids.
        this.addItemType(2, R.layout.list_expend_gift_item);
    }

    public void setUnionProfitMap(HashMap<String, UnionProfitInfo> map) {
        unionProfitMap = map;
    }

    @Override
    public void bindContent(BaseViewHolder holder, BillItemEntity billItem) {
        IncomeInfo info = billItem.mGiftInComeInfo;
        if (info == null) {
            return;
        }
        holder.setText(R.id.tv_gift_income, mContext.getString(R.string.gift_in_gold_number_format, info.getDiamondNum()))
                .setText(R.id.tv_user_name, info.getGiftName())
                .setText(R.id.gift_date, TimeFormatUtils.formatTime(info.getRecordTime(), "HH:mm:ss"));
        // getObjType must not be null, since byteValue is called on it. A byte value of 71
        // replaces the sender nickname with a fixed label; any other value shows the sender prefix
        // plus the nickname.
        if (info.getObjType().byteValue() == 71) {
            holder.setText(R.id.tv_send_name, "公会流水分成");
        }else {
            holder.setText(R.id.tv_send_name, "送礼人 " + info.getTargetNick());
        }

        ImageView imageView = (ImageView) holder.getView(R.id.img_avatar);
        ImageLoader.loadOriginal(mContext, info.getGiftPic(), imageView);

        // The badge appears only for a positive union share. The click listener is set or cleared
        // together with visibility, so a reused holder never keeps a toast from another row.
        if (info.getUnionShare() > 0) {
            holder.setGone(R.id.union_profit, true);
            holder.setText(R.id.union_profit, MoneyUtils.formatAmountPlain(info.getUnionShare()));
            holder.getView(R.id.union_profit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.show("本次收益中的公会加成收益");
                }
            });
        } else {
            holder.setGone(R.id.union_profit, false);
            holder.getView(R.id.union_profit).setOnClickListener(null);
        }


    }

    @Override
    public void bindTitleExtra(BaseViewHolder holder, BillItemEntity item) {
        // Every total is read through a fresh map lookup by item.time. A missing entry takes the
        // else branch.
        if (unionProfitMap != null && unionProfitMap.get(item.time) != null) {
            if (unionProfitMap.get(item.time).getTotalDiamond() > 0) {
                holder.setGone(R.id.all_gift_diamon_num, true);
                holder.setText(R.id.all_gift_diamon_num, "总计 " + MoneyUtils.formatAmountPlain(unionProfitMap.get(item.time).getTotalDiamond()));
            } else {
                holder.setGone(R.id.all_gift_diamon_num, false);
            }
            if (unionProfitMap.get(item.time).getTotalUnionShare() > 0) {
                holder.setGone(R.id.union_member_gift_diamon_num, true);
                holder.setText(R.id.union_member_gift_diamon_num, MoneyUtils.formatAmountPlain(unionProfitMap.get(item.time).getTotalUnionShare()));
            } else {
                holder.setGone(R.id.union_member_gift_diamon_num, false);
            }
            // profit_ll is shown whenever the day has an entry, even if both totals are zero and
            // both number views are hidden.
            holder.setGone(R.id.profit_ll, true);
        } else {
            // With no map or no entry, the totals and their container are all hidden so a recycled
            // header shows nothing stale.
            holder.setGone(R.id.all_gift_diamon_num, false);
            holder.setGone(R.id.union_member_gift_diamon_num, false);
            holder.setGone(R.id.profit_ll, false);
        }
    }
}
