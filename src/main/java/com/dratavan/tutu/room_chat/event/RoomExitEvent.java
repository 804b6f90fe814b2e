/*
 * Empty marker event posted before the chat activity finishes on a root-view click.
 */
package com.dratavan.tutu.room_chat.event;

public class RoomExitEvent {

    public RoomExitEvent() {
    }
}
