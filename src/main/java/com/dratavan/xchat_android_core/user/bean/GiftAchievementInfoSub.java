/*
 * Describes one gift inside an achievement category, with accessors generated by Lombok.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class GiftAchievementInfoSub implements Serializable {
    private String giftName;
    private int giftSum;
    private String tip;
    private int status;
    private String picUrl;
    private int goldPrice;
    private int consumeType;

    /**
     * Yields true only for status 0, so every nonzero status reads false.
     */
    public boolean isStatus() {
        return status == 0;
    }
}
