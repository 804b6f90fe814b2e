/*
 * Serializable outcome of an ordinary box draw, returned by openBox: the list of prizes drawn and
 * the number of keys left, with no gold figure.
 */
package com.dratavan.treasure_box.bean;

import java.io.Serializable;
import java.util.List;

public class OpenBoxResult implements Serializable{

    private List<PrizeInfo> prizeItemList;
    private int remainKeyNum;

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

}
