/*
 * Holds a user's bank card details as a Serializable Lombok @Data bean with generated accessors,
 * equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class BankCardUserInfo implements Serializable {

    private String bankCardNumber;
    /**
     * 银行名称
     */
    private String bankName;
    /**
     * 银行地点
     */
    private String bankArea;
    /**
     * 银行支行
     */
    private String bankBranch;
     /**
     * 用户名
     */
    private String username;
}
