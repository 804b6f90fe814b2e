/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.dratavan.xchat_android_core.room.event;

public class ExitAvRoomEvent {

}
