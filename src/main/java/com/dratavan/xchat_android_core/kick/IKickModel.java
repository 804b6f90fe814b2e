/*
 * Callbacks through which chat room custom messages are handed over to be shown later in the
 * room's message list.
 */
package com.dratavan.xchat_android_core.kick;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.base.IModel;

public interface IKickModel extends IModel {

    void sendMessage(ChatRoomMessage message);

    /**
     * 消息发送成功回调
     */
    void onSendRoomMessageSuccess(ChatRoomMessage message);

}
