package com.dratavan.xchat_android_core.pay;

/**
 * 已经充值成功的状态
 */
public class PaymentSuccessException  extends Exception {

}
