/*
 * Binds withdrawable red-packet amounts into rows of list_red_packet_item, showing the amount with
 * a yuan sign and colouring it by the item's isSelected flag; convert casts each item and hands it
 * to bindRedPacketItem.
 */
package com.dratavan.erban.ui.wallet.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedListInfo;

/**
 * <p> 金额列表adapter. </p>
 */

public class WithdrawRedListAdapter extends BaseQuickAdapter {

    public WithdrawRedListAdapter() {
        super(R.layout.list_red_packet_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast is unchecked, so an item of any other type throws ClassCastException.
        bindRedPacketItem(helper, (WithdrawRedListInfo) item);
    }

    /**
     * 绑定条目
     */
    protected void bindRedPacketItem(BaseViewHolder helper, WithdrawRedListInfo info) {
        // A null item skips binding, so a recycled row keeps its previous content.
        if (info == null) {
            return;
        }
        helper.setText(R.id.tv_money, "￥" + info.getPacketNum());

        LinearLayout mLayout = (LinearLayout) helper.getView(R.id.ll_gold_charge);
        TextView moneyText = (TextView) helper.getView(R.id.tv_money);
        mLayout.setSelected(info.isSelected);


        // The colour is reset in both branches because rows are reused; a selected row scrolled
        // off and rebound to an unselected item would otherwise stay highlighted.
        if (info.isSelected) {

            moneyText.setTextColor(mContext.getResources().getColor(R.color.appColor));
        } else {
            moneyText.setTextColor(mContext.getResources().getColor(R.color.text_color_secondary));
        }
    }
}
