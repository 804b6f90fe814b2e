/*
 * Serializable holder for one period's union profit totals: amethyst sums split by source, plus a
 * union share, a diamond total, a time label and a date. Every total is a double, so fractional
 * amounts survive. The accessors only copy fields, with no checks or derived values, and any field
 * left unset keeps Java's default of 0, 0.0 or null.
 */
package com.dratavan.xchat_android_core.bills.bean;

import java.io.Serializable;

public class UnionProfitInfo implements Serializable {

    private double totalSendAmethyst;//支付的紫水晶
    /**
     * The amethyst totals from here on are separate sums; the class keeps no combined figure, so
     * callers add them up if they need one.
     */
    private double totalDrawAmethyst;
    private double totalOfficialAmethyst;
    private double totalActivityAmethyst;
    private double totalExchangeAmethyst;
    /**
     * timeStr and date both describe the period, and nothing here keeps them consistent with each
     * other.
     */
    private String timeStr;
    private long date;
    /**
     * Stored as received, not computed from the amethyst totals above.
     */
    private double totalUnionShare;
    private double totalDiamond;

    public double getTotalSendAmethyst() {
        return totalSendAmethyst;
    }

    public void setTotalSendAmethyst(double totalSendAmethyst) {
        this.totalSendAmethyst = totalSendAmethyst;
    }

    public double getTotalDrawAmethyst() {
        return totalDrawAmethyst;
    }

    public void setTotalDrawAmethyst(double totalDrawAmethyst) {
        this.totalDrawAmethyst = totalDrawAmethyst;
    }

    public double getTotalOfficialAmethyst() {
        return totalOfficialAmethyst;
    }

    public void setTotalOfficialAmethyst(double totalOfficialAmethyst) {
        this.totalOfficialAmethyst = totalOfficialAmethyst;
    }

    public double getTotalActivityAmethyst() {
        return totalActivityAmethyst;
    }

    public void setTotalActivityAmethyst(double totalActivityAmethyst) {
        this.totalActivityAmethyst = totalActivityAmethyst;
    }

    public double getTotalExchangeAmethyst() {
        return totalExchangeAmethyst;
    }

    public void setTotalExchangeAmethyst(double totalExchangeAmethyst) {
        this.totalExchangeAmethyst = totalExchangeAmethyst;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getTotalUnionShare() {
        return totalUnionShare;
    }

    public void setTotalUnionShare(double totalUnionShare) {
        this.totalUnionShare = totalUnionShare;
    }

    public double getTotalDiamond() {
        return totalDiamond;
    }

    public void setTotalDiamond(double totalDiamond) {
        this.totalDiamond = totalDiamond;
    }
}
