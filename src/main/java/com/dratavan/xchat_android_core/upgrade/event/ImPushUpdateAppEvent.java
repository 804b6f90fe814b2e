package com.dratavan.xchat_android_core.upgrade.event;

/**
 * The server pushed (over IM) that a new app version is out.
 */
public class ImPushUpdateAppEvent {
}
