/*
 * Binds radish gift bill records into rows of the list_expend_gift_item layout, registered for
 * item type 2. The billType given at construction changes only how the amount and currency columns
 * read. Every other column comes straight from the item's RadishGiftInfo, and the gift picture is
 * loaded into the avatar view.
 */
package com.dratavan.erban.bills.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.RadishGiftInfo;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.List;

public class RadishGiftAdapter extends BillBaseAdapter {

    /**
     * Fixed at construction and compared with 2 on every bind.
     */
    private byte billType;

    public RadishGiftAdapter(List<BillItemEntity> data, byte billType) {
        super(data);
        this.billType = billType;
        addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void bindContent(BaseViewHolder helper, BillItemEntity item) {
        RadishGiftInfo giftInfo = item.mRadishGiftInfo;
        // Rows whose item carries no radish gift data return here with none of their views set.
        if (giftInfo == null) return;

        helper.setText(R.id.tv_send_name, giftInfo.getDescribeStr())
                .setText(R.id.tv_user_name, giftInfo.getGiftName())
                .setText(R.id.gift_date, TimeFormatUtils.formatTime(giftInfo.getCreateTime(),
                        "HH:mm:ss"));

        int maxRed = ContextCompat.getColor(mContext, R.color.appColor);
        int minRed = ContextCompat.getColor(mContext, R.color.color_333333);
        // The income text gets the color_333333 color on every bind, for both bill types.
        helper.setTextColor(R.id.tv_gift_income, minRed);

        // bill type 2 shows the amount with a leading plus sign and no currency
        helper.setText(R.id.tv_gift_income, billType == 2 ? String.format("+%s", giftInfo.getAmountStr()) : giftInfo.getAmountStr())
                .setText(R.id.gold, billType == 2 ? "" : giftInfo.getCurrencyStr());

        //礼物头像
        ImageView imageView = helper.getView(R.id.img_avatar);
        ImageLoader.loadOriginal(mContext, giftInfo.getGiftPicUrl(), imageView);
    }
}
