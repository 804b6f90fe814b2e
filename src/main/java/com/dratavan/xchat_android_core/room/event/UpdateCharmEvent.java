/*
 * Empty marker type whose class alone distinguishes it from other events.
 */
package com.dratavan.xchat_android_core.room.event;

public class UpdateCharmEvent {
}
