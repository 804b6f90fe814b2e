// Stand-in for the NetEase IM SDK's ChatRoomQueueChangeAttachment: a change of a chat room's queue.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.Map;

public class ChatRoomQueueChangeAttachment extends ChatRoomNotificationAttachment {
    public ChatRoomQueueChangeAttachment(String operator, Map<String, Object> extension) {
        super(NotificationType.ChatRoomQueueChange, operator, null, null, extension);
    }
}
