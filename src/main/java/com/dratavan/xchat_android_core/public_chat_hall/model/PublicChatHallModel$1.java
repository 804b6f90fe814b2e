/*
 * Completes a Single once the chat SDK returns the member records requested for the current user,
 * and caches the matching record in PublicChatHallDataManager as the owner member. Both failure
 * paths turn the SDK result into an error on the same emitter.
 */
package com.dratavan.xchat_android_core.public_chat_hall.model;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleEmitter;

import java.util.List;
import java.util.Objects;

class PublicChatHallModel$1 implements RequestCallback<List<ChatRoomMember>> {
    final /* synthetic */ PublicChatHallModel this$0;
    final /* synthetic */ SingleEmitter val$emitter;

    PublicChatHallModel$1(PublicChatHallModel this$0, SingleEmitter singleEmitter) {
        this.this$0 = this$0;
        this.val$emitter = singleEmitter;
    }

    @Override
    public void onSuccess(List<ChatRoomMember> param) {
        // A null or empty list skips the scan and leaves any previously cached owner member in
        // place, yet success is still emitted below.
        if (!ListUtils.isEmpty(param)) {
            for (ChatRoomMember ent : param) {
                // Members are matched by account string against the current uid, so uid 1001
                // matches account "1001".
                if (Objects.equals(ent.getAccount(), String.valueOf(AuthModel.get().getCurrentUid()))) {
                    PublicChatHallDataManager.get().mOwnerMember = ent;
                }
            }
        }
        this.val$emitter.onSuccess("成功");
    }

    @Override
    public void onFailed(int code) {
        this.val$emitter.onError(new Throwable("失败" + code));
    }

    @Override
    public void onException(Throwable throwable) {
        this.val$emitter.onError(new Throwable("失败" + throwable.toString()));
    }
}
