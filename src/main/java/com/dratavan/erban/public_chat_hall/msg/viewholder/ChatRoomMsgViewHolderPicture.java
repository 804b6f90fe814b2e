/*
 * Picture message holder built on the thumbnail base. It uses the source file path itself as the
 * thumbnail and opens the full picture viewer on tap.
 */
package com.dratavan.erban.public_chat_hall.msg.viewholder;

import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.msg.BaseChatRoomMsgAdapter;

public class ChatRoomMsgViewHolderPicture extends ChatRoomMsgViewHolderThumbBase {

    public ChatRoomMsgViewHolderPicture(BaseChatRoomMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        // The source path is returned unchanged as its own thumbnail.
        return path;
    }

    @Override
    protected void onItemClick() {
        // This replaces the base item-click behaviour entirely, since super is not called.
        WatchMessagePictureActivity.start(context, message);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }
}
