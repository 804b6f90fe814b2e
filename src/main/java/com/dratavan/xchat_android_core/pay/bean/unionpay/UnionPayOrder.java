/*
 * Lombok data holder pairing an order number with a list of bank card entries.
 */
package com.dratavan.xchat_android_core.pay.bean.unionpay;

import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;

import java.util.List;

import lombok.Data;

@Data
public class UnionPayOrder {
    private String orderNo;
    private List<BankCardBean> cardInfos;
}
