/*
 * Serializable outcome of an honour box draw, returned by openHonourBox: the prizes drawn, the
 * keys left and the gold spent.
 */
package com.dratavan.treasure_box.bean;

import java.io.Serializable;
import java.util.List;

public class OpenBoxHonourResult implements Serializable{

    private List<PrizeInfo> prizeItemList;
    private int remainKeyNum;
    /**
     * Only this result type carries spent gold; OpenBoxResult has just the other two fields.
     */
    private int spendGold;

    public List<PrizeInfo> getPrizeItemList() {
        return prizeItemList;
    }

    public void setPrizeItemList(List<PrizeInfo> prizeItemList) {
        this.prizeItemList = prizeItemList;
    }

    public int getRemainKeyNum() {
        return remainKeyNum;
    }

    public void setRemainKeyNum(int remainKeyNum) {
        this.remainKeyNum = remainKeyNum;
    }

    public int getSpendGold() {
        return spendGold;
    }

    public void setSpendGold(int spendGold) {
        this.spendGold = spendGold;
    }
}
