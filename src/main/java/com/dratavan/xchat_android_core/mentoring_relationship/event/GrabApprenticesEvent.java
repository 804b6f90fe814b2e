package com.dratavan.xchat_android_core.mentoring_relationship.event;

/**
 * 抢徒弟
 */
public class GrabApprenticesEvent {
}
