/*
 * Event class with no fields, so a subscriber can tell it apart only by its type.
 */
package com.dratavan.xchat_android_core.manager.event;

public class RoomWebViewFinishEvent {
    public RoomWebViewFinishEvent() {
    }
}
