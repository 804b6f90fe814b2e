/*
 * Thrown when a magic item is offline or expired, so the magic list must be refreshed.
 */
package com.dratavan.xchat_android_core.magic.exception;

/**
 * 魔法已下架或过期，魔法列表需刷新
 */
public class MagicOutOfDateException extends Exception {

    public MagicOutOfDateException(String message) {
        super(message);
    }
}
