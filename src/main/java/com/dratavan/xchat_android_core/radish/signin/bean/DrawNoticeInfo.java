/*
 * Draw notice pairing an account number, kept as a String, with a gold amount.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

/**
 * 抽奖通告
 */
@Data
public class DrawNoticeInfo {

    private String erbanNo;

    private int goldNum;

}
