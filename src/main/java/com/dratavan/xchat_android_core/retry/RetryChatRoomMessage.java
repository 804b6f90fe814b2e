/*
 * Pairs a chat room message with a retry count, which sendRoomGiftMsg starts at zero and reads
 * back on success to decide whether to report a resend.
 */
package com.dratavan.xchat_android_core.retry;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;

public class RetryChatRoomMessage {

    private ChatRoomMessage message;

    private int retryCount;

    public void setMessage(ChatRoomMessage message) {
        this.message = message;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public ChatRoomMessage getMessage() {
        return message;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
