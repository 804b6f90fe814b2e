// Part of the stand-in for the NetEase IM UI kit: the row of a message no holder was registered for.
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderUnknown extends MsgViewHolderTip {

    public MsgViewHolderUnknown(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        if (message.getContent() == null || message.getContent().isEmpty()) {
            ((android.widget.TextView) contentContainer.getChildAt(0)).setText("[未知消息]");
        }
    }
}
