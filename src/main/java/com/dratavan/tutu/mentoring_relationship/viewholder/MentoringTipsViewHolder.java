/*
 * Shows a tip line in a chat session by putting the message's text content into one label, laid
 * out as a middle item with no bubble and no read receipt.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;

public class MentoringTipsViewHolder extends MsgViewHolderBase {

    private TextView tips;

    public MentoringTipsViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_mentoring_tips;
    }

    @Override
    protected void inflateContentView() {
        tips = findViewById(R.id.message_tips_label);
    }

    @Override
    protected void bindContentView() {
        // The content is shown as is; a null content leaves the label empty.
        tips.setText(message.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
