package com.dratavan.xchat_android_core.community.event;

/**
 * 广场发布任务
 */
public class SquareTaskEvent {
}
