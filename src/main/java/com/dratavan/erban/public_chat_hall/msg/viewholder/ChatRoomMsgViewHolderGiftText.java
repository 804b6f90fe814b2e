/*
 * Shows a public-hall gift message as a line naming the recipient, the gift picture and a count.
 * The text is dark for received messages and white for the user's own. The bound GiftReceiveInfo
 * is kept in a field so that a later tap can post an animation event when the gift's total value
 * reaches 66.
 */
package com.dratavan.erban.public_chat_hall.msg.viewholder;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.msg.BaseChatRoomMsgAdapter;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件描述：公聊大厅-礼物
 *
 */
public class ChatRoomMsgViewHolderGiftText extends ChatRoomMsgViewHolderBase {

    private TextView giftTitleView;
    private ImageView giftImageView;
    private TextView giftNumView;

    /**
     * Set on each bind and read by onItemClick. It is null when the attachment carries no receive
     * info, which also turns off the tap animation.
     */
    private GiftReceiveInfo giftReceiveInfo;

    public ChatRoomMsgViewHolderGiftText(BaseChatRoomMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        giftTitleView = findViewById(R.id.tv_gift_title);
        giftImageView = findViewById(R.id.iv_gift_pic);
        giftNumView = findViewById(R.id.tv_gift_num);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes only gift attachments reach this holder. With no receive info the
        // method returns early, so the views keep whatever an earlier bind put in them.
        GiftAttachment attachment = (GiftAttachment) message.getAttachment();
        giftReceiveInfo = attachment.getGiftReceiveInfo();
        if (giftReceiveInfo == null) {
            return;
        }

        // 赠送了
        String title = "赠送" + giftReceiveInfo.getTargetNick();
        giftTitleView.setText(title);
        // The dark colour is for received messages and white is for the user's own.
        giftTitleView.setTextColor(isReceivedMessage() ? ContextCompat.getColor(context, R.color.color_1A1A1A)
                : ContextCompat.getColor(context, R.color.color_white));
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        if (giftInfo == null) {
            // Falls back to looking the gift up by id; if neither source has it, the picture is
            // cleared.
            giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        }
        if (giftInfo != null) {
            ImageLoader.loadImage(context, giftInfo.getGiftUrl(), giftImageView);
        } else {
            giftImageView.setImageDrawable(null);
        }
        // The count is shown as x followed by the number, for example x3.
        giftNumView.setText("x" + String.valueOf(giftReceiveInfo.getGiftNum()));
        giftNumView.setTextColor(isReceivedMessage() ? ContextCompat.getColor(context, R.color.color_1A1A1A)
                : ContextCompat.getColor(context, R.color.color_white));
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (giftReceiveInfo != null) {
            GiftInfo gift = giftReceiveInfo.getGift();
            // Uses the same id fallback as binding. The total is gold price times count: a price
            // of 10 with a count of 7 gives 70 and plays the animation, while a count of 6 gives
            // 60 and does not.
            gift = gift == null ? GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId()) : gift;
            //只有66个豆以上的礼物才可以
            if (gift != null && gift.getGoldPrice()* giftReceiveInfo.getGiftNum() >= 66){
                EventBus.getDefault().post(new PublicChatHallPlayGiftAnimationEvent().setGiftReceiveInfo(giftReceiveInfo));
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_public_chat_hall_gift_animation;
    }

}
