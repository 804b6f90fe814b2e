/*
 * Shows a gold-packet message with its amount and direction, and opens the gold record page on
 * tap. bindContentView labels received and sent packets differently and shows the gold number
 * followed by "金币". leftBackground and rightBackground give the bubble its own selectors.
 */
package com.dratavan.erban.ui.im.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyAttachment;

public class MsgViewHolderLuckyPacket extends MsgViewHolderBase implements View.OnClickListener {

    private TextView text;
    private TextView text2;
    private LinearLayout container;

    public MsgViewHolderLuckyPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        text = (TextView) findViewById(R.id.tip_text);
        text2 = (TextView) findViewById(R.id.tip_text2);
        container = (LinearLayout) findViewById(R.id.layout_container);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_luck_money;
    }

    @Override
    protected void bindContentView() {
        // Relies on the message carrying a LuckyAttachment, because the cast has no type check.
        LuckyAttachment attachment = (LuckyAttachment) message.getAttachment();
        if (isReceivedMessage()) {
            text2.setText("收到金包");
        } else {
            text2.setText("送出金包");
        }
        // The gold number is followed by "金币", so 100 shows "100金币".
        text.setText(attachment.getGlodNum() + "金币");
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Opens the gold record page; nothing from the message is passed to it.
        CommonWebViewActivity.start(context, UriProvider.getGoldRecord());
    }

    @Override
    protected int leftBackground() {
        // Selectors for the received-side and sent-side bubbles, overriding the ones the base
        // holder supplies.
        return R.drawable.lucky_message_item_left_selector;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.lucky_message_item_right_selector;
    }
}
