package com.evveza.im.business.chatroom.entity;

import java.util.Map;

/**
 * Read-only view; room and owner are numeric ids, not names.
 */
public interface ChatRoomInfo {
    String getRoomName();  // 聊天室名称
    String getAnnouncement();  // 聊天室公告
    boolean isMuteAll();  // 当前聊天室是否设置全体禁言
    long getOnlineCount();  // 当前在线人数
    long getRoomId();  // 进入该聊天室的房间id
    long getOwner();  // 群主
    Map<String, String> getRemoteExt();  // 扩展字段
}
