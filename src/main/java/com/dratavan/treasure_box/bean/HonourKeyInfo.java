/*
 * Serializable pair of key count and key price, emitted by fetchHonourUserKey from
 * box/diamond/userkey; unlike KeyInfo it has no gold count.
 */
package com.dratavan.treasure_box.bean;

import java.io.Serializable;

public class HonourKeyInfo implements Serializable {
    private int keyNum;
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
}
