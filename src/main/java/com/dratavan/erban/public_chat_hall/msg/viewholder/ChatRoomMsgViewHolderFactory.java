/*
 * Maps a chat-room message to the view holder class that shows it, and keeps the list of all
 * holder classes. getViewHolderByType checks the message type before the attachment class. An
 * image message therefore goes to the picture holder whatever its attachment, and a message that
 * matches no case falls back to the text holder.
 */
package com.dratavan.erban.public_chat_hall.msg.viewholder;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 公聊大厅：消息 -> 条目 ViewHolder
 */
public class ChatRoomMsgViewHolderFactory {

    private static final List<Class<? extends ChatRoomMsgViewHolderBase>> viewHolders = new ArrayList<>();

    static {
        viewHolders.add(ChatRoomMsgViewHolderText.class);
        viewHolders.add(ChatRoomMsgViewHolderPicture.class);
        viewHolders.add(ChatRoomMsgViewHolderGiftText.class);
        viewHolders.add(ChatRoomMsgViewHolderGame.class);
    }

    public static List<Class<? extends ChatRoomMsgViewHolderBase>> getAllViewHolders() {
        // Returns the static list itself, so a caller that changes it changes it for every caller.
        return viewHolders;
    }

    public static Class<? extends ChatRoomMsgViewHolderBase> getViewHolderByType(ChatRoomMessage message) {
        if (message.getMsgType() == MsgTypeEnum.image) {
            return ChatRoomMsgViewHolderPicture.class;
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof GiftAttachment) {
            return ChatRoomMsgViewHolderGiftText.class;
        }
        if (attachment instanceof ImGameAttachment) {
            return ChatRoomMsgViewHolderGame.class;
        }
        return ChatRoomMsgViewHolderText.class;
    }
}
