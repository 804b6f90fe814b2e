// Stand-in for the NetEase IM SDK's ChatRoomMessageBuilder: makes chat room messages.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.local.LocalMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        LocalMessage message = new LocalMessage(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        LocalMessage message = new LocalMessage(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }

    public static ChatRoomMessage createEmptyChatRoomMessage(String roomId, long time) {
        return LocalMessage.anchor(roomId, SessionTypeEnum.ChatRoom, time);
    }
}
