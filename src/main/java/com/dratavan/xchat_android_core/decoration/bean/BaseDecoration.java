/*
 * Serializable base for purchasable decorations that holds gold and radish prices and sale flags;
 * Lombok @Data generates accessors, equals, hashCode and toString. The three sale checks combine
 * the two flags, so when both flags are false all three return false. getDays, getDecorationId and
 * isRenew return fixed values (0, 0, false) in this class.
 */
package com.dratavan.xchat_android_core.decoration.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseDecoration implements Serializable {

    private String name;
    private int price;
    private int renewPrice;
    private int originalPrice;
    private boolean goldSale;
    private boolean radishSale;
    private int radishPrice;
    private int radishRenewPrice;
    private int radishOriginalPrice;
    private String priceStr;
    private boolean enableStatus;

    public boolean isOnlyGoldSale() {
        return goldSale && !radishSale;
    }

    public boolean isOnlyRadishSale() {
        return radishSale && !goldSale;
    }

    public boolean isGoldAndRadishSale() {
        return goldSale && radishSale;
    }

    public int getRealPrice() {
        return price;
    }

    public int getRealRadishPrice() {
        return radishPrice;
    }

    public int getDays() {
        return 0;
    }

    public long getDecorationId() {
        return 0l;
    }

    public boolean isRenew() {
        return false;
    }
}
