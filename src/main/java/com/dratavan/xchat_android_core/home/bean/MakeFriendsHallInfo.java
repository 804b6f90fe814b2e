/*
 * Carries a hall section's title, subtitle, a mentioned user's name and its message list, with
 * Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MakeFriendsHallInfo implements Serializable {
    private String title;
    private String subTitle;
    private String aitUserName;//@的人名
    private List<HomeHallMsgInfo> msgList;

}
