/*
 * Mutable bean pairing a money name and a date string with income and expend amounts as doubles.
 * Lombok's @Data skips the getters and setters written here and adds equals, hashCode and toString
 * over all four fields.
 */
package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

@Data
public class BillDateDivInfo {
    private String moneyName;
    private String date;
    private double income;
    private double expend;

    public String getMoneyName() {
        return moneyName;
    }

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getExpend() {
        return expend;
    }

    public void setExpend(double expend) {
        this.expend = expend;
    }
}
