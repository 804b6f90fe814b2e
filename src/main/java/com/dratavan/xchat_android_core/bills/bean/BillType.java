/*
 * Integer codes naming bill record categories; no constant uses 6.
 */
package com.dratavan.xchat_android_core.bills.bean;

public class BillType {

    public static final int GIFT_EXPEND_RECORDS = 1; // 礼物支出
    public static final int GIFT_INCOME_RECORDS = 2; // 礼物收入
    public static final int CHAT_RECORDS = 3;   //聊天记录
    public static final int CHARGE_RECORDS = 4; //充值记录
    public static final int WITHDRAW_RECORDS = 5;   //提现记录

    public static final int GOLD_INCOME_RECORDS= 7; // 金币收入
    public static final int GOLD_OUTPUT_RECORDS= 8;// 金币支出

    public static final int AMETHYST_EXPEND_RECORDS= 10;// 紫水晶支出
    public static final int AMETHYST_INCOME_RECORDS= 9;// 紫水晶收入

    /**
     * These reuse the amethyst values 10 and 9, so a code of 9 or 10 alone cannot tell the two
     * currencies apart.
     */
    public static final int BLACK_EXPEND_RECORDS= 10;// 黑钻支出
    public static final int BLACK_INCOME_RECORDS= 9;// 黑钻收入


}
