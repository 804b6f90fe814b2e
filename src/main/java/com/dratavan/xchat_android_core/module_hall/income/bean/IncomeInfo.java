/*
 * Serializable per-receiver income row: the row number is kept as text, next to receiver uid,
 * total gold, avatar, nick and erbanNo.
 */
package com.dratavan.xchat_android_core.module_hall.income.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * entity of income details
 * 帮会收益明细实体
 */
@Data
public class IncomeInfo implements Serializable {

    private String rowNum;
    private long reciveUid;
    private long totalGoldNum;
    private String avatar;
    private String nick;
    private long erbanNo;

}
