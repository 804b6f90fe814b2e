/*
 * Renders chat order rows. Each row pairs two users' nicknames and avatars with the record time,
 * then shows either gold spent or diamonds received, chosen by whether goldNum is nonzero. Header
 * rows come from BillBaseAdapter.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.List;

public class ChatBillsAdapter extends BillBaseAdapter {

    public ChatBillsAdapter(List<BillItemEntity> data) {
        super(data);
        this.addItemType(2, R.layout.list_order_bills_item);
    }

    @Override
    public void bindContent(BaseViewHolder holder, BillItemEntity billItem) {
        IncomeInfo item = billItem.mChatInComeInfo;
        if (item == null) return;
        // rly_gold is set visible on every bind, so a reused holder always shows the amount block.
        holder.setVisible(R.id.rly_gold, true)
                .setText(R.id.tv_user_pro, item.getTargetNick() + "&" + item.getUserNick())
                .setText(R.id.tv_date, TimeFormatUtils.formatDateTime(item.getRecordTime()))
                .setText(R.id.tv_gold, item.getGoldNum() != 0 ? String.valueOf(item.getGoldNum()) : "+" + item.getDiamondNum()).setText(R.id.tv_bill_type, item.getGoldNum() != 0 ? mContext.getString(R.string.gift_expend_gold) :mContext.getString(R.string.gift_income_gold));

        CircleImageView userAvatar = (CircleImageView) holder.getView(R.id.user_avatar);
        CircleImageView proAvatar = (CircleImageView) holder.getView(R.id.pro_avatar);

        // The user's avatar goes into user_avatar and the target's into pro_avatar, matching the
        // "target&user" order of the name text only in reverse.
        ImageLoader.loadImageDefault(mContext, item.getUserAvatar(), userAvatar);
        ImageLoader.loadImageDefault(mContext, item.getTargetAvatar(), proAvatar);
    }




}
