/*
 * Lombok data bean for one transaction record: user, text, avatar, date, amount in data, currency
 * name and type.
 */
package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

@Data
public class TransactionRecordInfo {
    private long uid;
    private String title;
    private String desc;
    private String avatar;
    private String date;
    private double data;
    private String moneyName;
    private int type;
}
