/*
 * Event that wraps one LotteryInfo. Because of the chained accessors, setLotteryInfo returns the
 * event itself, so it can be built and posted in a single expression.
 */
package com.dratavan.xchat_android_core.activity.event;

import com.dratavan.xchat_android_core.activity.bean.LotteryInfo;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 活动消息（抽奖结果等）到达
 */
@Data
@Accessors(chain = true)
public class ActivityEvent {
    private LotteryInfo lotteryInfo;
}
