/*
 * Empty marker type; it has no fields and carries no data.
 */
package com.dratavan.xchat_android_core.room.game;

public class ChangeGameEvent {
}
