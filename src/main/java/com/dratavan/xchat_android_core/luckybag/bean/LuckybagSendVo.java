/*
 * Balance left after sending a lucky bag, as a double.
 */
package com.dratavan.xchat_android_core.luckybag.bean;

import lombok.Data;

/**
 * 赠送福袋后的余额
 */
@Data
public class LuckybagSendVo {
    private double amount;
}
