/*
 * Binds each IncomeInfo to an item_income row showing avatar, rank, shortened nick, formatted id
 * and formatted gold total. The container is registered as a clickable child, so the fragment's
 * child-click listener receives row taps.
 */
package com.dratavan.erban.module_hall.income.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class IncomeAdapter extends BaseQuickAdapter<IncomeInfo, BaseViewHolder> {


    public IncomeAdapter(Context context, List<IncomeInfo> data) {
        super(R.layout.item_income);
    }

    protected void convertItem(BaseViewHolder helper, IncomeInfo item) {
        // Null items are skipped without touching the row.
        if (item == null) {
            return;
        }
        ImageLoader.loadAvatarThumb(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar), true);
        helper.setText(R.id.tv_row_num, item.getRowNum());
        String nick = item.getNick();
        // Nicks longer than four characters are cut, so "Alexander" becomes "Alex..."; null or
        // short nicks pass through unchanged.
        helper.setText(R.id.tv_name, (!TextUtils.isEmpty(nick) && nick.length() > 4) ? (nick.substring(0,4) + "...") : nick);
        helper.setText(R.id.tv_num, String.format(mContext.getString(R.string.label_id_format), item.getErbanNo()));
        String gold = formatGold(item.getTotalGoldNum());
        helper.setText(R.id.tv_gold, gold);
        helper.addOnClickListener(R.id.container);
    }

    /**
     * Totals above 10000 become ten-thousand units truncated to two decimals, for example 123456 →
     * 12.3456 → "12.34万"; 10000 itself stays "10000".
     */
    private String formatGold(long gold) {
        String result = String.valueOf(gold);
        if (gold > 10000) {
            result = new BigDecimal((double) gold / 10000).setScale(2, RoundingMode.DOWN).toString() + "万";
        }
        return result;
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeInfo item) {
        convertItem(helper, item);
    }
}
