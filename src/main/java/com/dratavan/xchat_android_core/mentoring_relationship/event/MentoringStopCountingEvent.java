package com.dratavan.xchat_android_core.mentoring_relationship.event;

/**
 * 停止师徒任务倒计时
 */
public class MentoringStopCountingEvent {
}
