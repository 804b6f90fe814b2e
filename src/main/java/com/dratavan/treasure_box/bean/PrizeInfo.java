/*
 * Serializable description of one prize, shared by draw results, draw records and both prize lists
 * with rates. Fields that are never set keep Java defaults, null for strings and zero for ints, so
 * readers should allow for either.
 */
package com.dratavan.treasure_box.bean;

import java.io.Serializable;

public class PrizeInfo implements Serializable{

    private String prizeImgUrl;
    private int prizeLevel;
    private String prizeName;
    private String createTime;
    private int prizeNum;
    private int prizeValue;
    private int platformValue;
    private int keyNum;
    /**
     * Public unlike the other fields, so it can be read or written directly as well as through
     * getDate and setDate.
     */
    public String date;
    /**
     * Held as text rather than a number; nothing here parses or checks its format.
     */
    private String showRate;

    /**
     * Leaves every field at its default; it has to be declared because the two-argument
     * constructor removes the implicit no-argument one.
     */
    public PrizeInfo(){}

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPrizeValue() {
        return prizeValue;
    }

    public void setPrizeValue(int prizeValue) {
        this.prizeValue = prizeValue;
    }

    public int getPlatformValue() {
        return platformValue;
    }

    public void setPlatformValue(int platformValue) {
        this.platformValue = platformValue;
    }

    public PrizeInfo(String prizeImgUrl, int prizeLevel) {
        this.prizeImgUrl = prizeImgUrl;
        this.prizeLevel = prizeLevel;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeImgUrl() {
        return prizeImgUrl;
    }

    public void setPrizeImgUrl(String prizeImgUrl) {
        this.prizeImgUrl = prizeImgUrl;
    }

    public int getPrizeLevel() {
        return prizeLevel;
    }

    public void setPrizeLevel(int prizeLevel) {
        this.prizeLevel = prizeLevel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    public String getShowRate() {
        return showRate;
    }

    public void setShowRate(String showRate) {
        this.showRate = showRate;
    }
}
