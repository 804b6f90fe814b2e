package com.dratavan.xchat_android_core.radish.event;

/**
 * 领取了任务奖励
 */
public class ReceivePrizeEvent {
}
