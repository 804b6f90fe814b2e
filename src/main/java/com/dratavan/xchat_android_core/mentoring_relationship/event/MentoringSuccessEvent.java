package com.dratavan.xchat_android_core.mentoring_relationship.event;

/**
 * 拜师成功
 */
public class MentoringSuccessEvent {
}
