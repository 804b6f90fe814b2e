/*
 * Fills each list row from a BankCardBean: the bank logo goes into an image view and the name view
 * gets the bank name followed by the card's last four digits in brackets.
 */
package com.dratavan.erban.ui.pay.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;

import java.util.List;

public class ConfirmPaymentSelectBankAdapter extends BaseQuickAdapter {
    public ConfirmPaymentSelectBankAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a BankCardBean; any other type fails this cast with a
        // ClassCastException.
        bindBankItem(helper, (BankCardBean) item);
    }

    protected void bindBankItem(BaseViewHolder helper, BankCardBean bean) {
        if (bean == null) return;
        ImageView iv_bank_image = helper.getView(R.id.iv_bank_image);
        ImageLoader.loadOriginal(mContext, bean.getBankLogo(), iv_bank_image);
        TextView tv_bank_name = helper.getView(R.id.tv_bank_name);
        String cardNo = bean.getBankCardNo();
        StringBuilder cardLast4 = new StringBuilder();
        // A missing card number, or one shorter than 4 characters, gives an empty suffix;
        // "6222021234567890" gives "7890".
        cardLast4.append(TextUtils.isEmpty(cardNo) || cardNo.length() < 4 ? "" : cardNo.substring(cardNo.length() - 4));
        StringBuilder bankName = new StringBuilder();
        bankName.append(!TextUtils.isEmpty(bean.getBankName()) ? bean.getBankName() : "");
        // For bank name "ABC" and suffix "7890" the label reads "ABC(7890)"; if both are empty it
        // reads "()".
        tv_bank_name.setText(String.format("%s(%s)",
            bankName.toString(), cardLast4.toString()));
    }
}
