/*
 * An attachment that wraps a protobuf notification content message and serializes it with protobuf
 * encoding.
 */
package com.evveza.im.business.message.entity;

import wjhd.baseservice.proto.notification.BaseServiceNotification;

public class NotificationAttachment implements MsgAttachment {

    private BaseServiceNotification.NotificationContent notificationContent;

    /**
     * The wrapped content is stored as given and is not checked for null.
     */
    public NotificationAttachment(BaseServiceNotification.NotificationContent content) {
        this.notificationContent = content;
    }

    public BaseServiceNotification.NotificationContent getNotificationContent() {
        return notificationContent;
    }

    @Override
    public byte[] toSerialization() {
        // Protobuf wire encoding of the wrapped content.
        return notificationContent.toByteArray();
    }
}
