/*
 * Serializable key state for the ordinary box, made of key count, gold count and key price; buyKey
 * and fetchUserKey both emit it, from box/buykey and box/userkey respectively.
 */
package com.dratavan.treasure_box.bean;

import java.io.Serializable;

public class KeyInfo implements Serializable {

    private int keyNum;
    private int goldNum;
    private int keyPrice;

    public int getKeyPrice() {
        return keyPrice;
    }

    public void setKeyPrice(int keyPrice) {
        this.keyPrice = keyPrice;
    }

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
