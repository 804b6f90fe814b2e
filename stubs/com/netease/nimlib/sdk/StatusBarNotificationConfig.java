// Stand-in for the NetEase IM SDK's StatusBarNotificationConfig: the message alert settings.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
    public boolean showBadge = true;
}
