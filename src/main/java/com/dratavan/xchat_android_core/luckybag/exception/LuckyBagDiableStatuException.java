/*
 * Thrown when a lucky bag is no longer available; it carries a message.
 */
package com.dratavan.xchat_android_core.luckybag.exception;

/**
 * 福袋已下架
 */
public class LuckyBagDiableStatuException extends Exception {

    public LuckyBagDiableStatuException(String message) {
        super(message);
    }
}
