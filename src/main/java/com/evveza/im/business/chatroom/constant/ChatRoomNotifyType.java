/*
 * Lists the integer codes of chat room notifications, covering enter and exit, blacklist, mute,
 * room info, kick, mic seat and online-state events. forNumber turns a received code back into its
 * constant.
 */
package com.evveza.im.business.chatroom.constant;

public enum ChatRoomNotifyType {
    UNDEFINED(0),
    ENTER(1),  // 某人进入聊天室
    EXIT(2),  // 某人离开聊天室
    ADD_BLACK(3),  // 拉黑
    REMOVE_BLACK(4),  // 权限限表移除
    ADD_MUTE(5),  // 禁言
    REMOVE_MUTE(6),  // 解除禁言
    /**
     * Codes jump from 6 to 9 here, so 7 and 8 have no constant.
     */
    CLOSED(9),  // 聊天室被关闭
    CHAT_ROOM_INFO_UPDATED(10),  // 聊天室信息被修改
    KICKED(11),      // 某人被踢出聊天室
    UNKICKED(12),    // 某人被移除黑名单
    MEMBER_INFO_UPDATED(13), // 某成员被加入黑名单/禁言/被管理员踢出/成员信息更新
    //mic
    MICRO_MEMBER_CHANGE(14), // 上下麦通知
    MICRO_STATUS_CHANGE(15), // 麦位状态通知

    ROOM_MUTE_ENABLE(16),//聊天室全员禁言
    ROOM_MUTE_DISABLE(17),//聊天室取消全员禁言

    MEMBER_ROLE_UPDATE(18),

    CHATROOM_EVENTTYPE_USERONLINE(19), //用户上线上报, 上报事件不会触发die
    CHATROOM_EVENTTYPE_USEROFFLINE(20), //用户下线上报, 上报事件不会触发die
    ;
    private final int value;
    ChatRoomNotifyType(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in declaration order. A code with no match, such as 7, 8 or 21, yields
     * UNDEFINED rather than null.
     */
    public static ChatRoomNotifyType forNumber(int value) {
        for (int i = 0; i < ChatRoomNotifyType.values().length; i++) {
            if (value == ChatRoomNotifyType.values()[i].getValue()) {
                return ChatRoomNotifyType.values()[i];
            }
        }
        return ChatRoomNotifyType.UNDEFINED;
    }

    public int getValue() {
        return value;
    }
}
