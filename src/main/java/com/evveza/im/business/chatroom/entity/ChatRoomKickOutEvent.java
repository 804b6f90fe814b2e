/*
 * Describes a removal from a chat room: the reason constant, the room it came from, a time value,
 * and two string maps for notification and other extra data.
 */
package com.evveza.im.business.chatroom.entity;

import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;

import java.util.Map;

public interface ChatRoomKickOutEvent {
    ChatRoomKickOutReason getReason();  // 被踢出聊天室原因
    long getRoomId();  // 从该聊天室被踢出
    long getDuration();  // 从聊天室被踢出所在分钟时间戳
    Map<String, String> getNotifyExt();  // 通知扩展字段
    Map<String, String> getRemoteExt();  // 扩展字段
}
