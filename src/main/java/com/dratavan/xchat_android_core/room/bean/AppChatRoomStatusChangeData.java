/*
 * Maps a NetEase chat room status change to the app's status. UNLOGIN becomes ENTER_FAILED, and
 * both LOGINING and CONNECTING become ENTERING. LOGINED becomes IN_ROOM and NET_BROKEN becomes
 * LOSE_CONNECTION. The string room id is turned into a long by AccountUtils.toLong.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.evveza.im.business.chatroom.constant.ChatRoomStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomStatusChangeData;
import com.dratavan.xchat_android_library.utils.AccountUtils;

public class AppChatRoomStatusChangeData extends ChatRoomStatusChangeData {

    /**
     * A no-argument instance means room 0 with status UNDEFINED.
     */
    public AppChatRoomStatusChangeData() {
        super(0, ChatRoomStatus.UNDEFINED);
    }

    public AppChatRoomStatusChangeData(long roomId, ChatRoomStatus status) {
        super(roomId, status);
    }

    public static ChatRoomStatusChangeData convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData data) {
        // UNDEFINED, and any value with no case, leaves status null rather than
        // ChatRoomStatus.UNDEFINED.
        ChatRoomStatus status = null;
        switch (data.status) {
            case UNLOGIN:status = ChatRoomStatus.ENTER_FAILED;break;
            case LOGINING:status = ChatRoomStatus.ENTERING;break;
            case LOGINED:status = ChatRoomStatus.IN_ROOM;break;
            case NET_BROKEN:status = ChatRoomStatus.LOSE_CONNECTION;break;
            case CONNECTING:status = ChatRoomStatus.ENTERING;break;
            case UNDEFINED:
                break;
        }
        return new AppChatRoomStatusChangeData(AccountUtils.toLong(data.roomId), status);
    }
}
