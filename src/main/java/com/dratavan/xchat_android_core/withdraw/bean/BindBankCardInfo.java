/*
 * Describes one bank card bound to a user, as a Serializable Lombok @Data bean.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class BindBankCardInfo implements Serializable {

    /**
     * The record id is a String, while the owning uid is a long.
     */
    private String id;
    private long uid;
    private String bankCardNum;
    private String bankCardName;
    private String bankName;
    private String bankBranch;
    private String bankAddress;
    private long createTime;
    private long updateTime;
}
