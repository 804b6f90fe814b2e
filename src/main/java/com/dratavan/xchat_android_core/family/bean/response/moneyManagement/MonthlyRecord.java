/*
 * One month of family currency: income and cost totals and the single entries behind them.
 */
package com.dratavan.xchat_android_core.family.bean.response.moneyManagement;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 家族货币一个月的收支：month 为该月的毫秒时间
 */
@Data
public class MonthlyRecord {
    private long month;
    private String moneyName;
    private double income;
    private double cost;
    /**
     * Starts empty, so a month without entries can still be iterated.
     */
    private List<RecordItem> list = new ArrayList<>();

    /**
     * One entry: who, what, from where and how much, with time as a long and type as a plain int.
     */
    @Data
    public static class RecordItem {
        private long uid;
        private String avatar;
        private String title;
        private String source;
        private double amount;
        private long time;
        private int type;
    }
}
