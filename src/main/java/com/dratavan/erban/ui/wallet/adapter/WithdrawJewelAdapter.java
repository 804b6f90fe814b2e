/*
 * Binds withdrawable diamond options into rows of the withdraw_item layout, showing the diamond
 * count and a cash price, and styles each row as selected or not from the item's isSelected flag.
 * convert casts each item and hands it to bindJewelItem, which subclasses can override.
 */
package com.dratavan.erban.ui.wallet.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;

/**
 * <p> 钻石列表adapter. </p>
 */

public class WithdrawJewelAdapter extends BaseQuickAdapter {

    public WithdrawJewelAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast is unchecked, so any data item that is not a WithdrwaListInfo throws
        // ClassCastException here.
        bindJewelItem(helper, (WithdrwaListInfo) item);
    }

    /**
     * 绑定条目
     */
    protected void bindJewelItem(BaseViewHolder helper, WithdrwaListInfo info) {
        // A null item returns early, so a recycled row keeps whatever text and colours its
        // previous binding left.
        if (info == null) {
            return;
        }
        //钻石数
        helper.setText(R.id.tv_jewel, (int) info.diamondNum + "");
        helper.setText(R.id.tv_money, "￥" + info.cashNum);

        LinearLayout mLayout = (LinearLayout) helper.getView(R.id.ll_gold_charge);
        TextView jewelText = (TextView) helper.getView(R.id.tv_jewel);
        TextView moneyText = (TextView) helper.getView(R.id.tv_money);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_heart);
        // The container's selected state drives any state-list background, while the icon and text
        // colours are set by hand below.
        mLayout.setSelected(info.isSelected);


        // Both branches must set the icon state and both colours, because rows are reused; setting
        // only the selected case would leave highlighted rows after scrolling.
        if (info.isSelected) {

            imageView.setSelected(true);

            jewelText.setTextColor(mContext.getResources().getColor(R.color.appColor));
            moneyText.setTextColor(mContext.getResources().getColor(R.color.appColor));

        } else {
            imageView.setSelected(false);
            jewelText.setTextColor(mContext.getResources().getColor(R.color.color_bababa));
            moneyText.setTextColor(mContext.getResources().getColor(R.color.color_bababa));
        }
    }
}
