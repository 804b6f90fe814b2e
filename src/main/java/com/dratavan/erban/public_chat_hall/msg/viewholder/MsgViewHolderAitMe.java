/*
 * Row in a private chat that shows a notice of being @-mentioned in the public hall. It fills its
 * text from the AitMe attachment and opens the public hall page when tapped.
 */
package com.dratavan.erban.public_chat_hall.msg.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitMeInfo;

/**
 * 私聊里的「公聊大厅@我」提醒，点击进入公聊大厅
 */
public class MsgViewHolderAitMe extends MsgViewHolderBase {

    private TextView contentText;

    public MsgViewHolderAitMe(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_msg_ait_me;
    }

    @Override
    protected void inflateContentView() {
        contentText = findViewById(R.id.tv_ait_me_content);
    }

    @Override
    protected void bindContentView() {
        // A message without an AitMe attachment returns early, and the text is left as it was.
        if (!(message.getAttachment() instanceof AitMeAttachment)) {
            return;
        }
        AitMeInfo aitMeInfo = ((AitMeAttachment) message.getAttachment()).getAitMeInfo();
        // A null AitMeInfo shows an empty text.
        contentText.setText(aitMeInfo != null ? aitMeInfo.getContent() : "");
    }

    @Override
    protected void onItemClick() {
        PublicChatHallHomeActivity.openPublicChatHallPage(context);
    }
}
