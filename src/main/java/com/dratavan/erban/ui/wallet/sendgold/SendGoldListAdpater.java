/*
 * Shows the preset gold amounts in item_give_gold_list rows and keeps a single selection on each
 * GiveInfo's selected flag. The activity calls selectPosition, clearSelection, hasSelection and
 * getSelectedGoldNum to drive its give button and amount, and every selection change redraws all
 * rows.
 */
package com.dratavan.erban.ui.wallet.sendgold;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.pay.bean.GiveInfo;

import java.util.List;

/**
 * <p> 可选金币列表adapter </p>
 */

public class SendGoldListAdpater extends BaseQuickAdapter {

    public SendGoldListAdpater() {
        super(R.layout.item_give_gold_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast is unchecked, so data items must be GiveInfo.
        bindGoldItem(helper, (GiveInfo) item);
    }

    protected void bindGoldItem(BaseViewHolder helper, GiveInfo info) {
        if (info == null) {
            return;
        }

        ImageView goldImg = (ImageView) helper.getView(R.id.iv_gold);
        TextView chargeCount = (TextView) helper.getView(R.id.tv_money_gold);
        chargeCount.setText(info.getGoldProdName());
        helper.getView(R.id.ll_gold_charge).setSelected(info.isSelected());
        // The icon and text colour are set in both branches because rows are recycled.
        if (info.isSelected()) {
            goldImg.setImageResource(R.mipmap.ic_wallet_gold);
            chargeCount.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            goldImg.setImageResource(R.mipmap.ic_wallet_gold_unchecked);
            chargeCount.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }

    }

    /**
     * Scans the items linearly and returns true at the first selected one; an empty list gives
     * false.
     */
    public boolean hasSelection() {
        List<GiveInfo> list = getData();
        for (GiveInfo item : list) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    public void clearSelection() {
        List<GiveInfo> list = getData();
        for (GiveInfo item : list) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks exactly the given index: position 1 of three items gives false, true, false, and an
     * index outside the list clears every item.
     */
    public void selectPosition(int position) {
        List<GiveInfo> list = getData();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(i == position);
        }
        // A full refresh is used because the previously selected row can be anywhere in the list.
        notifyDataSetChanged();
    }

    /**
     * Returns the gold amount of the first selected item, or 0 when none is selected, which
     * checkGiveAmount then rejects.
     */
    public int getSelectedGoldNum() {
        List<GiveInfo> list = getData();
        for (GiveInfo item : list) {
            if (item.isSelected()) {
                return item.getGoldNum();
            }
        }
        return 0;
    }
}
