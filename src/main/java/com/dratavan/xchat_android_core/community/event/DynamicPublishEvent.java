package com.dratavan.xchat_android_core.community.event;

/**
 * 发布了一条动态
 */
public class DynamicPublishEvent {
}
