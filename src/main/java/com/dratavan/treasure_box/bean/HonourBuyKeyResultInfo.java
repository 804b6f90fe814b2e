/*
 * Serializable holder of a key count and a gold count, which buyHonourKey emits after the
 * box/diamond/buykey request succeeds.
 */
package com.dratavan.treasure_box.bean;

import java.io.Serializable;

public class HonourBuyKeyResultInfo implements Serializable{

    private int keyNum;
    private int goldNum;

    public int getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }
}
