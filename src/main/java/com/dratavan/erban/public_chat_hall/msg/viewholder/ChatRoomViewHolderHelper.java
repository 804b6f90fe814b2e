/*
 * Display helpers for public hall message rows.
 */
package com.dratavan.erban.public_chat_hall.msg.viewholder;

import android.text.TextUtils;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;

/**
 * 公聊大厅消息的显示辅助
 */
public class ChatRoomViewHolderHelper {

    /**
     * 发送者昵称：消息扩展里的昵称，没有时用用户的名字
     */
    public static String getNameText(ChatRoomMessage message) {
        ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
        // A missing extension or an empty nickname falls back to the display name looked up for
        // the sender's account.
        if (extension != null && !TextUtils.isEmpty(extension.getSenderNick())) {
            return extension.getSenderNick();
        }
        return UserInfoHelper.getUserDisplayName(message.getFromAccount());
    }
}
