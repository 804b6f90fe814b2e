/*
 * Shows a gift message as a card with the gift image, count, name and recipient line.
 * bindContentView takes the gift from the attachment's receive info, or falls back to a lookup by
 * gift id. It colours the texts and the image frame according to whether the receive info's uid is
 * the current user.
 */
package com.dratavan.erban.ui.im.chat;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;

public class MsgViewHolderGift extends MsgViewHolderBase {
    private ImageView avatar;
    private LinearLayout container;
    private TextView giftName;
    private TextView number;
    private TextView tvTargetNick;
    private FrameLayout flGiftImg;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        avatar = (ImageView) findViewById(R.id.avatar);
        number = (TextView) findViewById(R.id.gift_number);
        container = (LinearLayout) findViewById(R.id.layout_container);
        giftName = (TextView) findViewById(R.id.gift_name);
        tvTargetNick = (TextView) findViewById(R.id.tv_target_nick);
        flGiftImg = (FrameLayout) findViewById(R.id.fl_gift_img);
    }

    @Override
    protected void bindContentView() {
        if (message == null || message.getAttachment() == null || !(message.getAttachment() instanceof GiftAttachment)) {
            return;
        }
        GiftAttachment attachment = (GiftAttachment) message.getAttachment();
        // The gift embedded in the receive info is preferred; when it is null, GiftModel looks it
        // up by the receive info's gift id.
        GiftInfo gift = attachment.getGiftReceiveInfo().getGift();
        if (gift == null) {
            gift = GiftModel.get().findGiftInfoById(attachment.getGiftReceiveInfo().getGiftId());
        }
        // isMine compares the receive info's uid with the current uid. True selects white name and
        // count, white_transparent_80 for the target line and the bg_msg_gift_img frame; false
        // selects color_333333, color_999999 and the normal frame.
        boolean isMine = attachment.getGiftReceiveInfo().getUid() == AuthModel.get().getCurrentUid() ? true : false;
        giftName.setTextColor(isMine ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.color_333333));
        number.setTextColor(isMine ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.color_333333));
        tvTargetNick.setTextColor(ContextCompat.getColor(context, isMine?R.color.white_transparent_80:R.color.color_999999 ));
        flGiftImg.setBackgroundResource(isMine? R.drawable.bg_msg_gift_img : R.drawable.bg_msg_gift_img_normal);
        // If no gift can be resolved, the image, count, name and target text are cleared.
        if (gift != null) {
            ImageLoader.loadOriginal(avatar.getContext(), gift.getGiftUrl(), avatar);
            // The count is prefixed with "X", so a gift number of 5 shows "X5".
            number.setText("X" + attachment.getGiftReceiveInfo().getGiftNum());
            giftName.setText(gift.getGiftName());
            String targetNick = attachment.getGiftReceiveInfo().getTargetNick();
            // The target line is written only when a target nick exists, as "赠给 " plus the nick;
            // otherwise it is cleared.
            if (!TextUtils.isEmpty(targetNick)) {
                tvTargetNick.setText("赠给 " + targetNick);
            } else {
                tvTargetNick.setText("");
            }
        } else {
            avatar.setImageDrawable(null);
            number.setText("");
            giftName.setText("");
            tvTargetNick.setText("");
        }

    }




    @Override
    protected int getContentResId() {
        // inflateContentView looks up its six view ids in this layout.
        return R.layout.layout_msg_view_holder_gift;
    }
}
