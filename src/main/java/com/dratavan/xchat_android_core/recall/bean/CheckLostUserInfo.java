/*
 * Data holder for two flags: whether the user counts as lost, and whether they have claimed the
 * award.
 */
package com.dratavan.xchat_android_core.recall.bean;

import lombok.Data;

/**
 * 是否为流失用户、是否已领回归礼
 */
@Data
public class CheckLostUserInfo {
    private boolean lostUser;
    private boolean claimedAward;
}
