/*
 * Adapts a NetEase NIM chat room kick-out event into the app's ChatRoomKickOutEvent type. convert
 * copies the room id as a long and maps the NIM reason onto the app's reason enum. It then lets
 * AppChatRoomExtensionHelper fill a fresh map from the NIM extension and stores that map as
 * remoteExt.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class AppChatRoomKickOutEvent implements ChatRoomKickOutEvent {


    /**
     * 房间号
     */
    private long roomId;


    /**
     * 踢出原因
     */
    private ChatRoomKickOutReason reason;

    /**
     * 第三方扩展字段
     */
    private Map<String, String> remoteExt;

    /**
     * 通知第三方扩展字段
     */
    private Map<String, String> notifyExt;


    /**
     * 封禁时长
     */
    private long duration;


    public static ChatRoomKickOutEvent convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent nimChatRoomKickOutEvent) {
        AppChatRoomKickOutEvent chatRoomKickOutEvent = new AppChatRoomKickOutEvent();
        chatRoomKickOutEvent.setRoomId(AccountUtils.toLong(nimChatRoomKickOutEvent.getRoomId()));

        // getReason() must not return null, because switching on a null enum throws
        // NullPointerException.
        switch (nimChatRoomKickOutEvent.getReason()) {
            case CHAT_ROOM_INVALID:
                chatRoomKickOutEvent.setReason(ChatRoomKickOutReason.CHAT_ROOM_INVALID);
                break;
            // The manager kick becomes KICK_OUT_BY_PERSON; the other three listed reasons keep
            // their names.
            case KICK_OUT_BY_MANAGER:
                chatRoomKickOutEvent.setReason(ChatRoomKickOutReason.KICK_OUT_BY_PERSON);
                break;
            case KICK_OUT_BY_CONFLICT_LOGIN:
                chatRoomKickOutEvent.setReason(ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN);
                break;
            case BE_BLACKLISTED:
                chatRoomKickOutEvent.setReason(ChatRoomKickOutReason.BE_BLACKLISTED);
                break;
            // Any NIM reason not listed above becomes UNKNOWN, so the reason field is always set
            // after the switch.
            default:
                chatRoomKickOutEvent.setReason(ChatRoomKickOutReason.UNKNOWN);
                break;
        }

        // The map is created here before the helper fills it, so the stored remoteExt is a
        // non-null map.
        HashMap<String, String> remoteExt = new HashMap<String, String>();
        AppChatRoomExtensionHelper.setExtension(nimChatRoomKickOutEvent.getExtension(), remoteExt);
        chatRoomKickOutEvent.setRemoteExt(remoteExt);

        return chatRoomKickOutEvent;
    }
}
