// Part of the stand-in for the NetEase IM UI kit: the row of a text message.
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderPlainText extends MsgViewHolderBase {
    private TextView textView;

    public MsgViewHolderPlainText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        textView = new TextView(context);
        textView.setTextSize(15);
        textView.setMaxWidth(ScreenUtil.getScreenWidth(context) * 2 / 3);
        int padding = ScreenUtil.dip2px(10);
        textView.setPadding(padding, padding, padding, padding);
        contentContainer.addView(textView);
    }

    @Override
    protected void bindContentView() {
        // Sets plain text only, while the kit's text holder also turns emoji codes into images and
        // makes links clickable.
        textView.setText(message.getContent());
    }
}
