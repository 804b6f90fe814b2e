/*
 * Holds this week's total, the cumulative total, and the week's individual records.
 */
package com.dratavan.xchat_android_core.team.bean;

import java.util.List;

import lombok.Data;

/**
 * 群的周流水：本周合计、累计合计与本周记录
 */
@Data
public class TeamTransactionInfo {
    private double weekAmount;
    private double totalAmount;
    private List<TeamTransactionRecordInfo> weekRecords;
}
