/*
 * Lombok data holder with a type text, the packet amount as a double, and a creation time.
 */
package com.dratavan.xchat_android_core.bills.bean;

import lombok.Data;

/**
 * <p> 红包账单记录
 * <p>
 */
@Data
public class RedBagInfo {
    private String typeStr;
    private double packetNum;
    private long createTime;
}
