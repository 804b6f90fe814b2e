/*
 * Checked error carrying the server's message about the stale gift.
 */
package com.dratavan.xchat_android_core.gift.exception;

/**
 * 礼物已下架或过期，礼物列表需刷新
 */
public class GiftOutOfDateException extends Exception {

    public GiftOutOfDateException(String message) {
        super(message);
    }
}
