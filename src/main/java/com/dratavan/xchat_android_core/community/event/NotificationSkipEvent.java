/*
 * Event that wraps a NIM SDK CustomNotification for a subscriber. The notification is stored by
 * reference and can be replaced through setCustomNotification.
 */
package com.dratavan.xchat_android_core.community.event;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

public class NotificationSkipEvent {
    private CustomNotification mCustomNotification;

    public NotificationSkipEvent(CustomNotification notification) {
        mCustomNotification = notification;
    }

    public CustomNotification  getCustomNotification() {
        return mCustomNotification;
    }

    public void setCustomNotification(CustomNotification notification) {
        mCustomNotification = notification;
    }
}
