/*
 * Base for rows that show an image attachment as a thumbnail. Subclasses only say how to turn a
 * local file path into a thumbnail source.
 */
package com.dratavan.erban.public_chat_hall.msg.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.msg.BaseChatRoomMsgAdapter;
import com.dratavan.erban.ui.image.ImageLoader;

/**
 * 带缩略图的消息：有本地文件时用 thumbFromSourceFile 给出的缩略图，否则用网络地址
 */
public abstract class ChatRoomMsgViewHolderThumbBase extends ChatRoomMsgViewHolderBase {

    private ImageView thumbnail;

    public ChatRoomMsgViewHolderThumbBase(BaseChatRoomMsgAdapter adapter) {
        super(adapter);
    }

    protected abstract String thumbFromSourceFile(String path);

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        // The cast requires the bound message to carry an ImageAttachment; any other attachment
        // type throws ClassCastException.
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        String path = attachment.getPath();
        // Order of preference: first the attachment's thumbnail path, then a thumbnail built from
        // the local source file, then the remote url when neither path is set.
        String thumb = !TextUtils.isEmpty(attachment.getThumbPath()) ? attachment.getThumbPath()
                : !TextUtils.isEmpty(path) ? thumbFromSourceFile(path) : attachment.getUrl();
        ImageLoader.loadImage(context, thumb, thumbnail);
    }
}
