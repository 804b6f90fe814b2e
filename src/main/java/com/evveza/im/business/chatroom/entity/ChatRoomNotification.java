/*
 * Carries one chat room notification: its type constant, room info, the member that caused the
 * change, the members it affects, the mic seat list, and two extra maps.
 */
package com.evveza.im.business.chatroom.entity;

import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;

import java.util.List;
import java.util.Map;

public interface ChatRoomNotification {

    ChatRoomNotifyType getNotifyType();

    ChatRoomInfo getChatRoomInfo();

    ChatRoomMember getSource(); //变更主体

    List<ChatRoomMember> getTargets(); //变更目标


    List<MicroInfo> getMicros();  //麦位信息

    Map<String, String> getNotifyExt();  // 通知扩展字段

    Map<String, String> getRemoteExt(); // 扩展字段
}
