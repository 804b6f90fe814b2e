/*
 * Binds each IncomeGiftInfo to an item_income_gift grid cell showing the gift image, name, a
 * two-colour gold price and a count prefixed with X. buildGoldText chooses between a plain number
 * and one scaled by ten thousand. It colours the number and its suffix separately.
 */
package com.dratavan.erban.module_hall.income.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeGiftInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class IncomeDetailAdapter extends BaseQuickAdapter<IncomeGiftInfo, BaseViewHolder> {

    public IncomeDetailAdapter(List<IncomeGiftInfo> data) {
        super(R.layout.item_income_gift, data);

    }

    protected void convertItem(BaseViewHolder helper, IncomeGiftInfo item) {
        if (item == null) {
            return;
        }

        ImageLoader.loadOriginal(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.iv_gift));
        helper.setText(R.id.tv_gift_name, item.getGiftName());
        helper.setText(R.id.tv_gift_gold, buildGoldText(item.getGoldPrice()));
        helper.setText(R.id.tv_gift_num, "X" + item.getGiftNum());
    }

    private SpannableString buildGoldText(long gold) {
        ForegroundColorSpan colorGoldSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.appColor));
        ForegroundColorSpan colorTextSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_999999));
        SpannableString spannableString;
        // Above 10000 the price is scaled as in IncomeAdapter.formatGold, so 25000 → 2.5 →
        // "2.50万金币".
        if (gold > 10000) {
            String temp = new BigDecimal((double) gold / 10000).setScale(2, RoundingMode.DOWN).toString();
            spannableString = new SpannableString(temp +"万金币");
            // The number takes appColor over [0, temp.length()) and the three-character suffix
            // takes color_999999, so "2.50万金币" is coloured over 0–4 and 4–7.
            spannableString.setSpan(colorGoldSpan, 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorTextSpan, temp.length(), temp.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // At or below 10000 the raw value gets a two-character suffix, so 800 gives "800金币"
            // with spans 0–3 and 3–5.
            String temp = String.valueOf(gold);
            spannableString = new SpannableString(temp +"金币");
            spannableString.setSpan(colorGoldSpan, 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorTextSpan, temp.length(), temp.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;

    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeGiftInfo item) {
        convertItem(helper, item);
    }
}
