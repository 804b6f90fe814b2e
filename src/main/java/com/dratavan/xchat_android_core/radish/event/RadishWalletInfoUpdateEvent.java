package com.dratavan.xchat_android_core.radish.event;

/**
 * 萝卜钱包已刷新
 */
public class RadishWalletInfoUpdateEvent {
}
