// Stand-in for the NetEase IM SDK's NotificationAttachment: the body of a notification message.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

public class NotificationAttachment implements MsgAttachment {
    private NotificationType type = NotificationType.undefined;

    public NotificationAttachment() {
    }

    public NotificationAttachment(NotificationType type) {
        this.type = type;
    }

    public NotificationType getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"type\":\"" + type.name() + "\"}";
    }
}
