/*
 * Serializable row for one gift in an income breakdown: gift id, name, unit gold price, picture,
 * count and total gold.
 */
package com.dratavan.xchat_android_core.module_hall.income.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * entity of income gift detail
 * 礼物目录实体
 */
@Data
public class IncomeGiftInfo implements Serializable {

    private long giftId;
    private String giftName;
    private long goldPrice;
    private String picUrl;
    private int giftNum;
    private long totalGoldNum;

}
