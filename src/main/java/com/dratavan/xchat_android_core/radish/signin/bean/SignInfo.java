/*
 * Sign-in result carrying gold amount, prize name and replenish-sign count.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

@Data
public class SignInfo {

    private long signGoldNum;
    private String prizeName;
    private int replenishSignNum;
}
