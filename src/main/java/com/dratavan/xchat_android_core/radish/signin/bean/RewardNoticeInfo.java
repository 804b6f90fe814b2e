package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

/**
 * 奖品通告
 */
@Data
public class RewardNoticeInfo {

    /**
     * 奖品配置ID
     */
    private long signRewardConfigId;
    /**
     * 奖品名称
     */
    private String signRewardName;
    /**
     * 签到天数
     */
    private int signDays;
    /**
     * 图标
     */
    private String icon;
    /**
     * 是否领取
     */
    private int isReceive;
    /**
     * 是否能补签
     */
    private boolean canReplenishSign;

    /**
     * 签到类型 1.正常签到 2.补签
     */
    private int signType;

    /**
     * Value of signType for a normal sign-in.
     */
    public static final int TYPE_SIGN_NORMAL = 1;

    /**
     * Value of signType for a make-up sign-in.
     */
    public static final int TYPE_SIGN_REPLENISH = 2;

    /**
     * True only when isReceive is exactly 1; 0 or any other value reads as not received, so
     * callers should not test isReceive for nonzero.
     */
    public boolean getReceive() {
        return isReceive == 1;
    }
}
