package com.dratavan.xchat_android_core.withdraw.bean;

/**
 * 提现成功，钱包和提现页需刷新
 */
public class RefreshInfo {
}
