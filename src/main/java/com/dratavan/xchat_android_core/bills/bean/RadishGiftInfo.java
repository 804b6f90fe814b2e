/*
 * Lombok @Data generates accessors, equals, hashCode and toString for one gift income entry;
 * amounts are kept as strings.
 */
package com.dratavan.xchat_android_core.bills.bean;

import lombok.Data;

/**
 * <p> 元宵收益
 * <p>
 */

@Data
public class RadishGiftInfo {
    private long recordId;
    private String describeStr;
    private String currencyStr;
    private long date;
    private long createTime;
    private String giftPicUrl;
    private String giftName;
    private int giftNum;
    private int giftId;
    private String amountStr;
}
