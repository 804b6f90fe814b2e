/*
 * Currency summary returned by loadFamilyBillSummary: currency name, total, my role and this
 * month's record.
 */
package com.dratavan.xchat_android_core.family.bean.response.moneyManagement;

import lombok.Data;

/**
 * 家族货币账户：position 10 为族长
 */
@Data
public class FamilyMoneyManagementInfo {
    private String moneyName;
    private double totalAmount;
    private int position;
    /**
     * 本月收支
     */
    private MonthlyRecord incomeAndCost;
}
