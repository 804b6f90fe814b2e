package com.dratavan.xchat_android_core.room.queuing_mic.event;

/**
 * 排麦队列有人了
 */
public class QueuingMicNotEmptyEvent {
}
