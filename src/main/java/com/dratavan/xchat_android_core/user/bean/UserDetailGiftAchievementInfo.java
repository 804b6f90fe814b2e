/*
 * Serializable holder of a total and a list of GiftAchievementInfo. Lombok's @Data generates
 * getters and setters for both.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 礼物成就：各类别和总数
 */
@Data
public class UserDetailGiftAchievementInfo implements Serializable {
    private int total;
    private List<GiftAchievementInfo> giftAchievementTypeVoList;
}
