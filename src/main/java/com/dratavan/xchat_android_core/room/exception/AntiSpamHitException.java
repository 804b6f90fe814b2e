/*
 * Checked exception carrying only a message.
 */
package com.dratavan.xchat_android_core.room.exception;

/**
 * 发送的文字命中本地敏感词，消息不发送
 */
public class AntiSpamHitException extends Exception {

    public AntiSpamHitException(String message) {
        super(message);
    }
}
