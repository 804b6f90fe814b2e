/*
 * Holds a user's sign-in detail as int flags plus text fields, and adds boolean readers that treat
 * only the value 1 as true.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

/**
 * 描述：签到信息详情
 */
@Data
public class SignDetailInfo {
    public static final int FLAG_DRAW_GOLD_UN_OPEN = 0;//未开通摇币抽奖
    public static final int FLAG_DRAW_GOLD_OPEN_DRAW = 2;//开通摇币抽奖，今日摇币奖池已抽取
    public static final int FLAG_DRAW_GOLD_OPEN_UN_DRAW = 1;//开通摇币抽奖，并且没有摇币抽奖

    private int isSignRemind;
    private int isSign;//是否签到:0-否 1-是
    private int isDrawGold;//当日是否摇币抽奖:0-否 1-是
    private int drawGoldNum;
    private int showGoldNum;
    private int totalDay;
    private String drawGoldDate;
    private String signPrizeName;
    private int signPrizeNum;
    private int todaySignDay;
    private boolean needSignDialog;
    private String prizeDays;
    private String showText;
    private boolean canReplenishSign;

    /**
     * Lombok names the raw int getter getIsSignRemind, so this boolean form sits beside it without
     * a clash.
     */
    public boolean getSignRemind(){
        return isSignRemind == 1;
    }

    public boolean getDrawGold(){
        return isDrawGold == 1;
    }

    /**
     * Lombok still generates getIsSign() returning the raw int; this method gives the boolean
     * view, so 2 reads false.
     */
    public boolean isSign(){
        return isSign == 1;
    }
}
