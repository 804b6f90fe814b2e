/*
 * Lombok data holder for one radish consumption record, with its amount and currency kept as
 * strings rather than numbers.
 */
package com.dratavan.xchat_android_core.bills.bean;

import lombok.Data;

/**
 * <p> 萝卜消耗记录
 * <p>
 */

@Data
public class RadishRecordInfo {
    private String describeStr;
    private String currencyStr;
    private long date;
    private long createTime;
    private String amountStr;
}
