/*
 * Fixed tab ids kept as strings for the attention, friend and home hot tabs.
 */
package com.dratavan.xchat_android_core.family.bean;

public class TabID {
    public static final String TAB_ID_ATTENTION = "143";// 关注
    public static final String TAB_ID_FRIEND = "144";// 交友
    public static final String TAB_ID_HOT = "99";// 首页热门
}
