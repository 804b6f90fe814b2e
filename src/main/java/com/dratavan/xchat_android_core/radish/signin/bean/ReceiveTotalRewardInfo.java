/*
 * Result of claiming a cumulative sign-in reward: prize name, picture, count and the message to
 * show.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

/**
 * 领取累计签到奖励
 */
@Data
public class ReceiveTotalRewardInfo {

    /**
     * 奖品名称
     */
    private String prizeName;
    /**
     * 奖品图片
     */
    private String prizePic;
    /**
     * 数量
     */
    private int num;

    /**
     * Held as a String, unlike the int signDays below.
     */
    private String prizeDays;
    /**
     * 累计签到X天
     */
    private int signDays;
    /**
     * 成功提示语
     */

    private String showText;
}
