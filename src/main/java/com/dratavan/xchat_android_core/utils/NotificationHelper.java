/*
 * Wraps a context to post notifications through the system NotificationManager. On Android 8 and
 * later the constructor registers one channel, and getNotification1 binds each builder to it. On
 * older versions no channel is made and the builder has none. Build with getNotification1, then
 * post with notify.
 */
package com.dratavan.xchat_android_core.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * Notifications on Android 8 and later, posted to the app's own channel.
 */
public class NotificationHelper extends ContextWrapper {

    private static final String CHANNEL_ID = "default";

    private final NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26. Creating a channel id that already exists
        // does not add a second one, so every new helper can repeat this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * A builder on the app's channel with title and text, cancelled by a tap.
     */
    public Notification.Builder getNotification1(String title, String text) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                : new Notification.Builder(getApplicationContext());
        return builder.setContentTitle(title).setContentText(text).setAutoCancel(true);
    }

    public void notify(int id, Notification.Builder builder) {
        // Posting with an id that is already shown replaces that notification rather than adding
        // another.
        manager.notify(id, builder.build());
    }
}
