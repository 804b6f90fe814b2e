package com.dratavan.xchat_android_core.mentoring_relationship.event;

/**
 * 师徒任务倒计时结束
 */
public class MentoringCountingFinishEvent {
}
