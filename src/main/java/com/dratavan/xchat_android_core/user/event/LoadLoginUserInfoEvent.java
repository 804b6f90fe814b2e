/*
 * Marker event with no fields; receivers learn everything from its type alone.
 */
package com.dratavan.xchat_android_core.user.event;

public class LoadLoginUserInfoEvent {
}
