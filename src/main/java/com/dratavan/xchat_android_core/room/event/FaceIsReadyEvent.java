/*
 * Empty marker event with no fields; its type alone is the signal.
 */
package com.dratavan.xchat_android_core.room.event;

public class FaceIsReadyEvent {
}
