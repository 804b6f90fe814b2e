/*
 * One bound bank card's data; Lombok's @Data generates getters, setters, equals, hashCode and
 * toString.
 */
package com.dratavan.xchat_android_core.bank_card.bean;

import lombok.Data;

@Data
public class BankCardBean {
    public static final int CARD_DEFAULT_PAY = 1;
    public static final int CARD_NOT_DEFAULT_PAY = 0;

    private int recordId;
    private int uid;
    private String bankCardNo;
    private int defaultFlag;
    private String bankName;
    private String bankLogo;
    private String cardType;

    /**
     * True only when defaultFlag equals 1; 0 or any other value means not default.
     */
    public boolean isDefaultPaymentCard() {
        return defaultFlag == CARD_DEFAULT_PAY;
    }
}
