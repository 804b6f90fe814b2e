/*
 * Lombok data holder. showStr is display text, goldNum is a double, and recordTime is a long time
 * value.
 */
package com.dratavan.xchat_android_core.bills.bean;

import lombok.Data;

/**
 * <p> 支出账单记录（礼物支出、充值、金币产出）
 * <p>
 */
@Data
public class ExpendInfo {
    private String showStr;
    private String giftName;
    private String giftPic;
    private String targetNick;
    private double goldNum;
    private long recordTime;
}
