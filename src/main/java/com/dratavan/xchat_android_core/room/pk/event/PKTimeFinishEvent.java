package com.dratavan.xchat_android_core.room.pk.event;

/**
 * PK倒计时结束
 */
public class PKTimeFinishEvent {
}
