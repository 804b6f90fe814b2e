/*
 * Text row of the public hall. It shows the content of an @-friends attachment when the message
 * has one, otherwise the message's own content, and picks the text color from the message
 * direction.
 */
package com.dratavan.erban.public_chat_hall.msg.viewholder;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.msg.BaseChatRoomMsgAdapter;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;

/**
 * 公聊大厅-文字（也显示没有专门样式的消息的文字内容）
 */
public class ChatRoomMsgViewHolderText extends ChatRoomMsgViewHolderBase {

    private TextView bodyTextView;

    public ChatRoomMsgViewHolderText(BaseChatRoomMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() instanceof AitFriendsAttachment) {
            // For @-friends messages the text comes from the attachment, not from getContent.
            bodyTextView.setText(((AitFriendsAttachment) message.getAttachment()).getAitFriendsInfo().getContent());
        } else {
            bodyTextView.setText(message.getContent());
        }
        // Received messages get the dark color, and sent messages get white.
        bodyTextView.setTextColor(isReceivedMessage() ? ContextCompat.getColor(context, R.color.color_1A1A1A)
                : ContextCompat.getColor(context, R.color.color_white));
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_public_chat_hall_text;
    }
}
