package com.dratavan.xchat_android_core.room.queuing_mic.event;

/**
 * 房间礼物特效开关变了（房间信息的 hasAnimationEffect），房间页据此刷新
 */
public class HasAnimationEffect {
}
