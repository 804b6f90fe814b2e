/*
 * Pairs the card list with a maxBindNum value; Lombok generates the accessors.
 */
package com.dratavan.xchat_android_core.bank_card.bean;

import java.util.List;

import lombok.Data;

@Data
public class BankCardListResp {

    private int maxBindNum;
    private List<BankCardBean> list;

}
