/*
 * Binds charge product rows from the list_item_charge layout for a BaseQuickAdapter list. convert
 * passes each bean to bindChargeItem, which fills in the product name and price and styles the row
 * from the bean's isSelected flag. Because selection is read from the beans, a row changes its
 * look only when it is bound again after that flag changes.
 */
package com.dratavan.erban.ui.pay;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;

public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {

    ChargeAdapter() {
        super(R.layout.list_item_charge);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChargeBean chargeBean) {
        bindChargeItem(baseViewHolder, chargeBean);
    }

    protected void bindChargeItem(BaseViewHolder baseViewHolder, ChargeBean chargeBean) {
        // Null beans leave the recycled row exactly as it was last bound.
        if (chargeBean == null) return;
        // The container is hidden when getProdName is empty, although its texts are still set
        // below.
        baseViewHolder.setVisible(R.id.ll_gold_charge, !TextUtils.isEmpty(chargeBean.getProdName()));
        // The null check keeps replace from failing, and each listed unit word is stripped from
        // the name, so "100元豆" shows as "100". The price goes through the charge_number format
        // string with money boxed as an Integer.
        baseViewHolder.setText(R.id.tv_money_gold, (chargeBean.prodName == null ? "" : chargeBean.prodName).replace("UMI", "").replace("约豆","").replace("元豆","")).
                setText(R.id.cb_money, mContext.getString(R.string.charge_number, Integer.valueOf(chargeBean.money)));

        RelativeLayout layout = baseViewHolder.getView(R.id.ll_gold_charge);
        ImageView goldIv = baseViewHolder.getView(R.id.iv_gold);
        TextView goldTv = baseViewHolder.getView(R.id.tv_money_gold);
        TextView moneyTv = baseViewHolder.getView(R.id.cb_money);

        // Selected rows get the layout's selected state and color_25D3D1 text. Other rows get
        // color_999999. Both branches set colors, so a recycled row never keeps the previous
        // item's styling.
        layout.setSelected(chargeBean.isSelected);
        if (chargeBean.isSelected) {
            goldIv.setImageResource(R.drawable.ic_gold_charge);
            goldTv.setTextColor(mContext.getResources().getColor(R.color.color_25D3D1));
            moneyTv.setTextColor(mContext.getResources().getColor(R.color.color_25D3D1));
        } else {
            goldIv.setImageResource(R.drawable.ic_gold_charge);
            goldTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            moneyTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
    }
}
