/*
 * Records who paid, from what source, the amount, and when.
 */
package com.dratavan.xchat_android_core.team.bean;

import lombok.Data;

/**
 * 群流水的一条记录：time 为毫秒时间
 */
@Data
public class TeamTransactionRecordInfo {
    private long uid;
    private String nick;
    private String avatar;
    private String source;
    private double amount;
    private long time;
}
