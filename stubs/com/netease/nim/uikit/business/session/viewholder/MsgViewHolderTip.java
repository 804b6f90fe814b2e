// Part of the stand-in for the NetEase IM UI kit: the row of a tip, a centred grey line without avatar.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderTip extends MsgViewHolderBase {
    private TextView textView;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        textView = new TextView(context);
        textView.setTextSize(12);
        textView.setTextColor(Color.GRAY);
        contentContainer.addView(textView);
    }

    @Override
    protected void bindContentView() {
        textView.setText(message.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
