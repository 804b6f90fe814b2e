/*
 * Shows a helper message as formatted text and routes to a user when the item is tapped.
 * bindContentView stores the HelperAttachment and its HelperMsgInfo in fields, replaces each null
 * string with an empty one and builds the text with ScreenUtils.formatHelperText. onItemClick
 * later reads the stored msgInfo.
 */
package com.dratavan.erban.ui.im.chat;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.xchat_android_core.im.custom.bean.HelperAttachment;
import com.dratavan.xchat_android_core.msg.sys.HelperMsgInfo;

public class MsgViewHolderHelper extends MsgViewHolderBase {
    private TextView mTvMsg;
    /**
     * Kept from the last bind that passed the type check so onItemClick can use msgInfo; an early
     * return at the type check leaves the previous values in place.
     */
    private HelperAttachment awardAttachment;
    private HelperMsgInfo msgInfo;

    public MsgViewHolderHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mTvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        if (message == null || message.getAttachment() == null || !(message.getAttachment() instanceof HelperAttachment)) {
            return;
        }
        awardAttachment = (HelperAttachment) message.getAttachment();
        msgInfo = awardAttachment.getHelperMsgInfo();
        if (msgInfo == null) {
            return;
        }
        // Null fields become empty strings so the formatter always receives non-null text; the
        // prize value is turned into text with toString.
        String msg = msgInfo.getContent() != null ? msgInfo.getContent() : "";
        String name = msgInfo.getSendNick() != null ? msgInfo.getSendNick() : "";
        String nickName = msgInfo.getNick() != null ? msgInfo.getNick() : "";
        String giftNum = msgInfo.getPrizeValue() != null ? msgInfo.getPrizeValue().toString() : "";
        String giftName = msgInfo.getPrizeName() != null ? msgInfo.getPrizeName() : "";

        // The lucky bag name goes into the sendUrl slot, and any lucky bag id above 0 sets the
        // flag: id 12 gives true, id 0 gives false.
        String sendUrl = msgInfo.getLuckyBagName() != null ? msgInfo.getLuckyBagName() : "";
        boolean hasSendUrl = msgInfo.getLuckyBagId() > 0;

        mTvMsg.setTextColor(context.getResources().getColor(R.color.color_595959));
        // Empty content clears the text view.
        if (!TextUtils.isEmpty(msg)) {
            SpannableStringBuilder builder = ScreenUtils.formatHelperText(msg, nickName, name, giftNum, giftName, sendUrl, hasSendUrl);
            mTvMsg.setText(builder);
        } else {
            mTvMsg.setText("");
        }
    }

    @Override
    protected void onItemClick() {
        // A tap does nothing without a stored info, without a context, or when the uid is not
        // positive.
        if (msgInfo == null || context == null || msgInfo.getUid() <= 0) {
            return;
        }
        // Routes with the constant 6 and the uid converted to a string.
        ChatRouter.route(context, 6, String.valueOf(msgInfo.getUid()));
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }

}
