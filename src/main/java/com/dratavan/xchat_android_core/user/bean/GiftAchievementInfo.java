/*
 * Groups one gift-achievement category's two counts and artwork URLs with its per-gift entries in
 * giftList, as a serializable Lombok bean.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class GiftAchievementInfo implements Serializable {
    private String typeName;
    private int attainNum;
    private int totalNum;
    private String backgroundUrl;
    private String grayBgUrl;
    private String maskUrl;

    private ArrayList<GiftAchievementInfoSub> giftList;

}
