/*
 * A single callback hook, with no arguments, for the recharge prompt.
 */
package com.dratavan.xchat_android_core.gift;

/**
 * 余额不足、需要充值时回调
 */
public interface ChargeListener {
    void onNeedCharge();
}
