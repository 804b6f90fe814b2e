/*
 * Bill history page holding months in recordMonVos, each with its own entries; the list starts
 * empty.
 */
package com.dratavan.xchat_android_core.family.bean.response.moneyManagement;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 家族货币账单的一页，按月分组
 */
@Data
public class TradeMoneyRecord {
    private List<MonthlyRecord> recordMonVos = new ArrayList<>();
}
