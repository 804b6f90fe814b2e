/*
 * One record shape for several income kinds, with five double amount fields and both the user's
 * and the target's nick and avatar.
 */
package com.dratavan.xchat_android_core.bills.bean;

import lombok.Data;

/**
 * <p> 收入账单记录（礼物收入、聊天收入、提现、紫晶/黑钻收支）
 * <p>
 */
@Data
public class IncomeInfo {
    private String showStr;
    private String giftName;
    private String giftPic;
    /**
     * 71 marks a record with no sender shown.
     */
    private Byte objType;
    private String targetNick;
    private String targetAvatar;
    private String userNick;
    private String userAvatar;
    private double diamondNum;
    private double goldNum;
    private double amount;
    private double money;
    private double unionShare;
    private long recordTime;
}
