/*
 * Adapts the SDK's chat room entry callback to an Observable emitter. A success emits the entry
 * result once and completes the stream, while a failure code or an exception ends it with an
 * error.
 */
package com.dratavan.xchat_android_core.public_chat_hall.model;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import io.reactivex.ObservableEmitter;

class PublicChatHallModel$2 implements RequestCallback<EnterChatRoomResultData> {
    final /* synthetic */ PublicChatHallModel this$0;
    final /* synthetic */ ObservableEmitter val$emitter;

    PublicChatHallModel$2(PublicChatHallModel this$0, ObservableEmitter observableEmitter) {
        this.this$0 = this$0;
        this.val$emitter = observableEmitter;
    }

    @Override
    public void onSuccess(EnterChatRoomResultData param) {
        this.val$emitter.onNext(param);
        this.val$emitter.onComplete();
    }

    @Override
    public void onFailed(int code) {
        // The numeric code becomes the error message, so code 408 yields "408".
        this.val$emitter.onError(new Throwable(String.valueOf(code)));
    }

    @Override
    public void onException(Throwable throwable) {
        this.val$emitter.onError(throwable);
    }
}
