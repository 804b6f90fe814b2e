package com.dratavan.xchat_android_core.room.pk.event;

/**
 * PK数据（比分、成员）有更新
 */
public class PKDataUpdateEvent {
}
