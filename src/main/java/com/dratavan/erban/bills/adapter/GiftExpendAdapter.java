/*
 * Renders sent-gift rows. Each content row shows the gold spent through a format string, the
 * receiver's nickname, the gift name, the time of day and the gift image. Header rows with the
 * date come from BillBaseAdapter.
 */
package com.dratavan.erban.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.ExpendInfo;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.List;

public class GiftExpendAdapter extends BillBaseAdapter {

    public GiftExpendAdapter(List<BillItemEntity> data) {
        super(data);
        this.addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void bindContent(BaseViewHolder holder, BillItemEntity billItem) {
        ExpendInfo info = billItem.mGiftExpendInfo;
        if (info == null) return;
        holder.setText(R.id.tv_gift_income, mContext.getString(R.string.gift_out_gold_number_format, info.getGoldNum()))
                .setText(R.id.tv_send_name, "收礼人 " + info.getTargetNick())
                .setText(R.id.tv_user_name, info.getGiftName())
                .setText(R.id.gift_date, TimeFormatUtils.formatTime(info.getRecordTime(), "HH:mm:ss"));
        ImageView imageView = (ImageView) holder.getView(R.id.img_avatar);

        // The gift picture is loaded with loadOriginal into img_avatar, so this row shows the gift
        // rather than a user.
        ImageLoader.loadOriginal(mContext, info.getGiftPic(),imageView);
    }


}
