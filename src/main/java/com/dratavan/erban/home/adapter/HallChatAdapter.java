/*
 * Binds hall chat messages to rows: an avatar from the sender URL or the default image, then text
 * chosen by message type. Type 1 shows the plain content. Type 2 builds a gift line from the
 * target nickname, gift name and count. Empty content or any other type shows the not-supported
 * tip. mContext is the base adapter's context.
 */
package com.dratavan.erban.home.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeHallMsgInfo;

public class HallChatAdapter extends BaseQuickAdapter<HomeHallMsgInfo, BaseViewHolder> {

    /**
     * Layout id 0 goes to the base adapter; only subclasses and package code can call this
     * constructor.
     */
    protected HallChatAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHallMsgInfo item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder helper, HomeHallMsgInfo hallMsgInfo) {
        CircleImageView imageView = helper.getView(R.id.civ_avatar);
        // An empty sender avatar sets the default image directly, so a recycled row does not keep
        // the previous sender's picture.
        if (!TextUtils.isEmpty(hallMsgInfo.getSenderAvatar())) {
            ImageLoader.loadImageDefault(mContext, hallMsgInfo.getSenderAvatar(), imageView);
        } else {
            imageView.setImageResource(R.drawable.default_avatar);
        }

        TextView tvContent = helper.getView(R.id.tv_content);
        // Empty content is checked first, so even a type 2 gift message without content shows the
        // tip.
        if (TextUtils.isEmpty(hallMsgInfo.getContent())) {
            tvContent.setText(tvContent.getResources().getText(R.string.not_support_message_tip));
        } else if (hallMsgInfo.getMessageType() == 1) {
            tvContent.setText(hallMsgInfo.getContent());
        } else if (hallMsgInfo.getMessageType() == 2) {
            // Example: target "Ann", gift "Rose", count 3 gives "赠送 Ann[Rose]x3". A null nickname
            // becomes empty text, and an empty gift name becomes "礼物".
            SpannableStringBuilder builder = new SpannableStringBuilder("赠送 ");
            String name = hallMsgInfo.getTargetNick();
            builder.append(name == null ? "" : name);
            int giftNameStart = builder.length();
            builder.append("[");
            if (!TextUtils.isEmpty(hallMsgInfo.getGiftName())) {
                builder.append(hallMsgInfo.getGiftName());
            } else {
                builder.append("礼物");
            }
            builder.append("]");
            int giftNameEnd = builder.length();

            builder.append("x").append(String.valueOf(hallMsgInfo.getGiftCount()));
            tvContent.setText(builder);
        } else {
            tvContent.setText(tvContent.getResources().getText(R.string.not_support_message_tip));
        }
    }

}
