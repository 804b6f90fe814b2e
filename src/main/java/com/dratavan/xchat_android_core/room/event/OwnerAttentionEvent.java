/*
 * Field-less marker type; instances carry no data of their own.
 */
package com.dratavan.xchat_android_core.room.event;

public class OwnerAttentionEvent {
}
