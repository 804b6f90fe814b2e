/*
 * Adapts the SDK's send callback to the Single emitter used by sendChatRoomMessage.
 */
package com.dratavan.xchat_android_core.public_chat_hall.model;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.SingleEmitter;

class PublicChatHallModel$3 implements RequestCallback<Void> {
    final /* synthetic */ PublicChatHallModel this$0;
    final /* synthetic */ ChatRoomMessage val$chatRoomMessage;
    final /* synthetic */ SingleEmitter val$emitter;

    PublicChatHallModel$3(PublicChatHallModel this$0, SingleEmitter singleEmitter, ChatRoomMessage chatRoomMessage) {
        this.this$0 = this$0;
        this.val$emitter = singleEmitter;
        this.val$chatRoomMessage = chatRoomMessage;
    }

    @Override
    public void onSuccess(Void param) {
        // The SDK reports success with no payload, so the message captured at construction is
        // emitted instead, and callers keep working with what they sent.
        this.val$emitter.onSuccess(this.val$chatRoomMessage);
    }

    @Override
    public void onFailed(int code) {
        // Failure codes are wrapped in an Exception whose message is the code's decimal string.
        this.val$emitter.onError(new Exception(String.valueOf(code)));
    }

    @Override
    public void onException(Throwable exception) {
        this.val$emitter.onError(exception);
    }
}
